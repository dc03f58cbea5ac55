/*
 * Builds the about screen. onCreate inflates the layout, makes the back control finish the
 * activity, writes a fixed string into the version label and sends taps on the policy row to
 * openPrivacyPolicy. It then looks up the ad container and calls preloadAd, which forwards to
 * AdPreloader.pollFullscreen. Next it calls loadBannerAd, which registers a callback with
 * AdPreloader.loadBanner. That callback runs after onCreate has returned and writes into adLayout,
 * so adLayout and bannerListener are the state shared between onCreate and the callback.
 */
package com.belbera.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;
import com.belbera.android.R;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.util.AdPreloader;

public class AboutActivity extends android.support.v7.app.AppCompatActivity {
  String marker = "111";
  /**
   * Found by id in onCreate. The a(e) overload of the banner callback empties it and passes it to
   * that object's a method.
   */
  private LinearLayout adLayout;
  // Held here: AdPreloader keeps a waiting listener only weakly.
  private f bannerListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    // Back only finishes and sets no result, so an activity that started this one for a result
    // receives the default RESULT_CANCELED.
    findViewById(R.id.iv_about_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        finish();
      }
    });
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    TextView versionName = findViewById(R.id.version_name);
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    // The label is a literal rather than read from the package info, so it changes only when
    // edited here.
    versionName.setText("1.0.1.0529");
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    // openPrivacyPolicy catches every Throwable itself, so this handler adds no error handling of
    // its own.
    findViewById(R.id.setting_policy).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        openPrivacyPolicy();
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
      }
    });
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    //本地广告
    adLayout = findViewById(R.id.rl_native_ad);
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    // adLayout must be assigned above before loadBannerAd runs, because the callback that receives
    // an ad writes into it.
    preloadAd();
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    // Both ad calls go through AdPreloader.getInstance(). The banner one comes second, after the
    // container lookup.
    loadBannerAd();
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }

  }

  /**
   * Creates an anonymous callback, stores it in bannerListener in the same expression and passes
   * it to AdPreloader.loadBanner. Of its three overloads only a(e) changes the screen; the
   * no-argument and String ones leave the layout as it is.
   */
  public void loadBannerAd() {
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    AdPreloader.getInstance().loadBanner(bannerListener = new f() {
      @Override
      public void a() {

        if (StoragePaths.isDebug()) {
          marker = "111";
        }
      }

      @Override
      public void a(String s) {
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
      }

      @Override
      public void a(e ad) {
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        // Emptying the container first removes whatever an earlier delivery left there before the
        // new object is given it.
        adLayout.removeAllViews();
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        ad.a(adLayout);
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
      }
    });
  }

  /**
   * Only forwards to AdPreloader.pollFullscreen. Nothing is shown or stored by this class.
   */
  public void preloadAd() {
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    AdPreloader.getInstance().pollFullscreen();
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
  }

  @Override
  protected void onDestroy() {
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    super.onDestroy();
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
  }

  /**
   * 打开隐私政策
   */
  private void openPrivacyPolicy() {
    // The whole launch sits in a Throwable catch. If no installed app can handle the view intent,
    // startActivity's ActivityNotFoundException is printed and the tap has no visible effect.
    try {
      if (StoragePaths.isDebug()) {
        marker = "111";
      }
      String url = "https://privacy.example/privacy-policy";
      if (StoragePaths.isDebug()) {
        marker = "111";
      }
      Intent intent = new Intent(Intent.ACTION_VIEW);
      if (StoragePaths.isDebug()) {
        marker = "111";
      }
      intent.setData(Uri.parse(url));
      if (StoragePaths.isDebug()) {
        marker = "111";
      }
      startActivity(intent);
      if (StoragePaths.isDebug()) {
        marker = "111";
      }
    } catch (Throwable e) {
      if (StoragePaths.isDebug()) {
        marker = "111";
      }
      e.printStackTrace();
      if (StoragePaths.isDebug()) {
        marker = "111";
      }
    }
  }
}
