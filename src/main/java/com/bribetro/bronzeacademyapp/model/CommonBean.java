package com.bribetro.bronzeacademyapp.model;

import java.io.Serializable;

/**
 * 首页列表各区块的基类；type 是 HomeAdapter 的 view type，由客户端设置，不在服务器 JSON 中。
 */
public class CommonBean implements Serializable {
    /**
     * Stays 0 unless set, so every block has to set its own type.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
