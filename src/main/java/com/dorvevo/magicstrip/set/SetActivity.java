/*
 * Settings screen showing the app version, a check box for the incoming-call option stored in
 * preferences, and entries for going back and choosing a language. The check box's state is read
 * from and written back to preferences under one key. After a new language is picked,
 * BaseActivity.onLanguageSelected refreshes its texts.
 */
package com.dorvevo.magicstrip.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvevo.infrastructure.commom.cache.PreferencesManager;
import com.dorvevo.infrastructure.commom.tools.VersionUtil;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseActivity;

public class SetActivity extends BaseActivity {

    @BindView(R.id.version_tv)
    TextView mVersionTv;

    @BindView(R.id.phone_check_box)
    CheckBox mPhoneCheckBox;

    /**
     * Starts the screen from any caller holding a Context, as MainActivity.goToSetting does.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context,SetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mVersionTv.setText(VersionUtil.getVersionName(this));
        // With default true, the option shows as on until the user first turns it off.
        boolean comingPhoneFlag = PreferencesManager.getInstance(this).get("COMING_PHONE_FLAG", true);
        mPhoneCheckBox.setChecked(comingPhoneFlag);
        // The listener is attached after setChecked, so loading the stored value does not report a
        // click or rewrite the preference.
        mPhoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MagicStrip.getInstance().onClickEvent("clickComingPhone");
                //保存来电情况
                PreferencesManager.getInstance(SetActivity.this).put("COMING_PHONE_FLAG",isChecked);
            }
        });
    }

    /**
     * Back closes this screen; the language row opens the picker, and the pick refreshes the texts
     * through BaseActivity.onLanguageSelected.
     */
    @OnClick({R.id.back_btn, R.id.choose_language_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.choose_language_layout:
                chooseLanguage();
                break;
        }
    }
}
