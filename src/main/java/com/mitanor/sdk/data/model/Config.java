/*
 * Holds the SDK's remote configuration as plain public fields that Gson fills from JSON, with
 * @SerializedName mapping snake_case keys onto the camelCase fields. The top-level object groups
 * channel, system, game and link settings, each in its own inner class. Url is shared by Urls and
 * Logout, and Menu and QqGroup hang off System.
 */
package com.mitanor.sdk.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Config implements Serializable {

    public Channel channel;
    /**
     * Inside Config the simple name System refers to this inner class, so java.lang.System has to
     * be written out in full anywhere in this file.
     */
    public System system;
    public Game game;
    public Urls urls;

    @SerializedName("mitanor_url")
    public String mitanorUrl;

    public class Game {
        public String id;
        public String name;
        public String des;

        @SerializedName("gold_name")
        public String goldName;

        @SerializedName("gold_rate")
        public int goldRate;

        @SerializedName("logo_path")
        public String logoPath;
        public String remark;
    }

    public class Channel {
        public int id;
        public String name;

        @SerializedName("splash_path")
        public String splashPath;

        @SerializedName("logo_path")
        public String logoPath;
    }

    public class Urls {

        @SerializedName("reg_protoal")
        public Url regProtoal;

        @SerializedName("qq_service")
        public Url qqService;
    }

    public class Url {
        public String url;
        public String name;
        public String target;
    }

    public class System {
        public String text;

        @SerializedName("kf_qq")
        public String kfQq;

        @SerializedName("kf_tel")
        public String kfTel;

        @SerializedName("kf_qq_group")
        public QqGroup kfQqGroup;

        @SerializedName("online_step")
        public int onlineStep;

        @SerializedName("is_enable_real_name")
        public int isEnableRealName;

        public boolean wx_login;
        public boolean qq_login;

        public Menu menu;

        public Logout logout;
    }

    public class Logout {
        public Url url;
        public String image;
    }


    public class Menu {
        public boolean active;
        public boolean speed;
        public boolean more;
        public boolean gift;
        public boolean info;
        public boolean rebate;
    }

    public class QqGroup {
        public String name;
        public String key;
        public int xiaofei;
    }

}
