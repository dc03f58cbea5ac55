/*
 * Shows a saved image and closes through ActivityStack. The static start method puts the image Uri
 * under the "intent_uri" extra and launches this activity for a result. onCreate pushes the
 * instance onto ActivityStack and calls initViews to bind the views and click handlers. It then
 * calls loadPreview to decode the Uri into the preview, and finally preloadAd and loadBannerAd,
 * which talk to AdPreloader. Back sets RESULT_CANCELED and asks ActivityStack to finish this
 * class; continue sets RESULT_OK and asks it to finish everything it tracks. onDestroy removes the
 * instance again, pairing with the push in onCreate.
 */
package com.belbera.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;
import com.belbera.android.R;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.util.ActivityStack;
import com.belbera.android.util.AdPreloader;

import java.io.IOException;

/**
 * 照片保存完成
 */
public class PhotoSaveCompleteActivity extends android.support.v7.app.AppCompatActivity {
  String marker = "111";
  /**
   * Filled by loadPreview. It stays empty when the intent or the extra is missing or the decode
   * fails.
   */
  private ImageView preview;
  private TextView continueButton;
  /**
   * Bound in initViews. The banner callback's a(e) overload empties it and passes it to that
   * object's a method.
   */
  private LinearLayout adLayout;
  // Held here: AdPreloader keeps a waiting listener only weakly.
  private f bannerListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    setContentView(R.layout.sava_complete_activity);
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    // The two button handlers close the screen through ActivityStack rather than calling finish(),
    // and onDestroy removes this instance, so the push here and that remove belong together.
    ActivityStack.getInstance().push(this);

    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    // initViews must come before loadPreview and loadBannerAd, since both use the preview and
    // adLayout fields it assigns, which stay null until then.
    initViews();
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    loadPreview();//加载要显示的图片
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    preloadAd();

    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    loadBannerAd();
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

  }

  /**
   * Binds the back control, preview, ad container and continue button, and attaches both click
   * handlers. It reads no intent data, so the preview is still blank when it returns.
   */
  private void initViews() {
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
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        // The result is set before the ActivityStack call because Android reads it when the
        // activity finishes. With start's requestCode, the caller's onActivityResult sees
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        // Closes by class rather than through finish(), leaving it to ActivityStack to decide
        // which tracked instances of this class end.
        ActivityStack.getInstance().finishActivity(PhotoSaveCompleteActivity.class);
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
      }
    });
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    //预览图片
    preview = findViewById(R.id.img);
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    //广告布局
    adLayout = findViewById(R.id.ad_layout);

    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    //继续随意编辑
    continueButton = findViewById(R.id.continueBT);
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

    continueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        // RESULT_OK is set first for the same reason as on back. finishAll then asks ActivityStack
        // to close every activity it tracks, not just this screen, so continue can unwind several
        // screens at once.
        setResult(RESULT_OK);
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        ActivityStack.getInstance().finishAll();
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
      }
    });
  }

  //加载预览图片
  private void loadPreview() {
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

    // Both the intent and the extra are null-checked, so a launch that bypasses start and omits
    // "intent_uri" just leaves the preview blank.
    Intent intent = getIntent();
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    if (intent != null) {
      if (StoragePaths.isDebug()) {
        marker = "111";
      }
      Uri uri = intent.getParcelableExtra("intent_uri");
      if (StoragePaths.isDebug()) {
        marker = "111";
      }
      if (uri != null) {
        if (StoragePaths.isDebug()) {
          marker = "111";
        }
        try {
          if (StoragePaths.isDebug()) {
            marker = "111";
          }
          // The decode runs on the main thread because loadPreview is called from onCreate. An
          // IOException, for example from a Uri that can no longer be opened, is printed and the
          // preview stays blank.
          Bitmap result = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
          if (StoragePaths.isDebug()) {
            marker = "111";
          }
          preview.setImageBitmap(result);
          if (StoragePaths.isDebug()) {
            marker = "111";
          }
        } catch (IOException e) {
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
  }

  /**
   * Stores the new anonymous callback in bannerListener in the same expression that passes it to
   * AdPreloader.loadBanner. Only its a(e) overload changes the screen; the no-argument and String
   * overloads leave it as is.
   */
  public void loadBannerAd() {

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
        // Clearing first removes anything an earlier delivery put into the container before the
        // new object receives it.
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
   * Only forwards to AdPreloader.pollFullscreen and keeps nothing itself.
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

  /**
   * Sends uri as a Parcelable extra under "intent_uri", the key loadPreview reads, so renaming one
   * side alone leaves the preview blank. The caller later gets requestCode back in
   * onActivityResult, with RESULT_OK from continue or RESULT_CANCELED from back.
   */
  public static void start(Activity context, Uri uri, int requestCode) {
    Intent starter = new Intent(context, PhotoSaveCompleteActivity.class);
    starter.putExtra("intent_uri", uri);
    context.startActivityForResult(starter, requestCode);
  }

  @Override
  protected void onDestroy() {
    // Removing before super.onDestroy undoes the push made in onCreate.
    ActivityStack.getInstance().remove(this);
    if (StoragePaths.isDebug()) {
      marker = "111";
    }

    if (StoragePaths.isDebug()) {
      marker = "111";
    }
    super.onDestroy();
    if (StoragePaths.isDebug()) {
      marker = "111";
    }
  }
}
