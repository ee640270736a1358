/*
 * Stand-in for the Sobot customer-service SDK's chat settings (the SDK is not served here).
 */
package com.sobot.chat.api.model;

public class Information {
    private String appkey;
    private boolean useVoice;
    private int initModeType;
    private String color;
    private int tranReceptionistFlag;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTranReceptionistFlag(int tranReceptionistFlag) {
        this.tranReceptionistFlag = tranReceptionistFlag;
    }
}
