package com.dalvevo.tw.login.helper;

import android.view.View;

/**
 * Click on a home login button; type names the login way ("fb", "google", "mac", "efun", ...).
 */
public interface HomeOnClickListener {
    void onClick(View view, String type);
}
