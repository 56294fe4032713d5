package com.dorvevo.infrastructure.infrastructure.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base of the app's screens. No analytics service is set up in this app, so it adds
 * nothing to AppCompatActivity.
 */
public class AnalyticsActivity extends AppCompatActivity {
}
