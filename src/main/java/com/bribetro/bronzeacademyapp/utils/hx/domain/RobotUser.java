/*
 * An EaseUser whose username is lowercased before it reaches the parent constructor.
 */
package com.bribetro.bronzeacademyapp.utils.hx.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
