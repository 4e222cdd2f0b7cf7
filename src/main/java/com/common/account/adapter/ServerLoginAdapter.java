package com.common.account.adapter;

import com.common.account.utils.LoginFormat;
import com.common.account.view.LoginViewHelper;

/**
 * The login types whose credentials the account server checks itself: guest (the device),
 * token, e-mail and password, phone and verify code.
 */
public class ServerLoginAdapter extends AbstractLoginAdapter {

    public ServerLoginAdapter(LoginFormat format) {
        super(format);
    }

    @Override
    protected void closeForm() {
        if (format == LoginFormat.EMAIL) {
            LoginViewHelper.hideLoginView();
        } else if (format == LoginFormat.PHONE) {
            LoginViewHelper.dismissLoginView();
        }
    }
}
