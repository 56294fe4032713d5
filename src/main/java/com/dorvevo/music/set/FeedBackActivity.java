/*
 * Shows a help screen: a list of seven question titles in which each row opens its own question
 * activity, plus a link that composes a support email. The email subject joins the app name, the
 * connected device name when one is saved, "Android", the OS version, the app version, the device
 * brand and the device model with underscores. The back button closes the screen.
 */
package com.dorvevo.music.set;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvevo.infrastructure.commom.tools.SystemUtils;
import com.dorvevo.infrastructure.commom.tools.VersionUtil;
import com.dorvevo.magicstrip.R;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.base.BaseActivity;
import com.dorvevo.music.device.DeviceManager;

public class FeedBackActivity extends BaseActivity {

  /**
   * Both addresses go into EXTRA_EMAIL as the recipients of every feedback mail.
   */
  private static final String EMAIL_YFX = "support.one@mail.example";
  private static final String EMAIL_YS = "support.two@mail.example";
  @BindView(R.id.lv)
  ListView mLv;

  public static void startActivity(Context context) {
    context.startActivity(new Intent(context, FeedBackActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feed_back_activity);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    // The order of these addData calls fixes the row positions that the click switch below maps to
    // activities (position 0 is question_one, and so on), so the two lists must change together.
    TitleAdapter titleAdapter = new TitleAdapter(this);
    titleAdapter.addData(new TitleAdapter.TitleItem(R.string.question_one));
    titleAdapter.addData(new TitleAdapter.TitleItem(R.string.question_two));
    titleAdapter.addData(new TitleAdapter.TitleItem(R.string.question_three));
    titleAdapter.addData(new TitleAdapter.TitleItem(R.string.question_four));
    titleAdapter.addData(new TitleAdapter.TitleItem(R.string.question_five));
    titleAdapter.addData(new TitleAdapter.TitleItem(R.string.question_six));
    titleAdapter.addData(new TitleAdapter.TitleItem(R.string.question_seven));
    mLv.setAdapter(titleAdapter);
    mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0..6 each open one activity; any other position does nothing.
        switch (position) {
          case 0:
            QuestionOneActivity.startActivity(FeedBackActivity.this);
            break;
          case 1:
            QuestionTwoActivity.startActivity(FeedBackActivity.this);
            break;
          case 2:
            QuestionThreeActivity.startActivity(FeedBackActivity.this);
            break;
          case 3:
            QuestiionFourActivity.startActivity(FeedBackActivity.this);
            break;
          case 4:
            QuestionFiveActivity.startActivity(FeedBackActivity.this);
            break;
          case 5:
            QuestionSixActivity.startActivity(FeedBackActivity.this);
            break;
          case 6:
            QuestionSevenActivity.startActivity(FeedBackActivity.this);
            break;
        }
      }
    });
  }

  /**
   * One handler serves both ids and dispatches on the clicked view's id.
   */
  @OnClick({R.id.back_btn, R.id.feed_back_tv})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_btn:
        finish();
        break;
      case R.id.feed_back_tv:
        sendEmail();
        break;
    }
  }

  private void sendEmail() {
    // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps; the recipients
    // come from the extras.
    Intent mailer = new Intent(Intent.ACTION_SENDTO);
    mailer.setData(Uri.parse("mailto:"));
    mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL_YFX, EMAIL_YS});
    String systemVersion = SystemUtils.getSystemVersion();
    String deviceBrand = SystemUtils.getDeviceBrand();
    String systemModel = SystemUtils.getSystemModel();
    String versionName = VersionUtil.getVersionName(this);
    // A null or empty saved device name selects the shorter subject
    // "<app>_Android_<os>_<appVersion>_<brand>_<model>"; otherwise the device name is placed right
    // after the app name.
    String connectedDeviceName = MagicStrip.getInstance().readString(DeviceManager.CONNECTED_DEVICE_INFO, null);
    if (TextUtils.isEmpty(connectedDeviceName)) {
      mailer.putExtra(Intent.EXTRA_SUBJECT, MagicStrip.getInstance().string(qiu.niorgai.R.string.app_name) +
          "_" + "Android" + "_" + systemVersion + "_" + versionName + "_" + deviceBrand + "_" + systemModel);
    } else {
      mailer.putExtra(Intent.EXTRA_SUBJECT, MagicStrip.getInstance().string(qiu.niorgai.R.string.app_name) + "_" +
          connectedDeviceName + "_" + "Android" + "_" + systemVersion + "_" + versionName + "_" + deviceBrand + "_" + systemModel);
    }
    // resolveActivity returns null when no app handles mailto, and in that case a tip dialog is
    // shown instead of calling startActivity, which would otherwise fail with no matching
    // activity.
    if (mailer.resolveActivity(getPackageManager()) != null) {
      startActivity(mailer);
    } else {
      showTipsDialog(R.string.can_not_use_email);
    }
  }
}
