/*
 * Shows the image whose path arrives in the "share-image" extra, and shares it to Facebook,
 * Instagram or Twitter or saves it to the gallery. toggleShareButton marks the tapped button
 * selected, shows mFrameBlock and starts that action at once. onSubmitShare repeats the Facebook
 * or Instagram action of the selected button. Facebook sharing needs an access token; without one
 * a login starts, and the onSuccess login callback shares afterward. Login and share results reach
 * callbackManager through onActivityResult, and Instagram and Twitter are started with request
 * codes 10001 and 10002.
 */
package com.talmevex.ticker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevex.ticker.util.ImageUtils;
import com.talmevex.ticker.util.StorageUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ShareActivity extends StickerManagerActivity implements
        FacebookCallback<LoginResult>
{

    @BindView(R.id.navigation_bar)
    FrameLayout mNavigationBar;

    @BindView(R.id.image_share)
    ImageView mImageShare;

    @BindView(R.id.text_message)
    TextView mTextMessage;

    /**
     * Made visible when a share starts and set to GONE when it ends. onResume hides it too, which
     * covers a cancelled or failed login whose callbacks do nothing.
     */
    @BindView(R.id.frame_block)
    FrameLayout mFrameBlock;

    /**
     * Decoded once in onCreate and used for the Facebook photo and the gallery save; it stays null
     * if decoding throws.
     */
    private Bitmap bitmap;
    /**
     * Path of the image file; the Instagram and Twitter paths copy this file into MediaStore with
     * insertImage.
     */
    private String imagePath;

    /* Variables for FB share */
    private CallbackManager callbackManager;

    /**
     * Sends a "select_content" event with content_type "share" and item_name set to the provider,
     * one of "Facebook", "instagram", "twitter" or "save to camera".
     */
    private void logShareEvent(String provider) {
        Bundle params = new Bundle();
        params.putString("item_name", provider);
        params.putString("content_type", "share");
        analytics.logEvent("select_content", params);
    }

    /**
     * A login error leaves mFrameBlock as it is until onResume.
     */
    @Override
    public void onError(FacebookException exception) {

    }

    /**
     * Reached after a login started from the Facebook or submit button. Sharing goes on only when
     * result.getAccessToken() is non-null.
     */
    @Override
    public void onSuccess(LoginResult result) {
        // logged in, share the image now
        if (result.getAccessToken() != null) {
            shareToFacebook();
        }
    }

    /**
     * A cancelled login does nothing further.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Builds a photo share from bitmap, with the message text as caption, and opens the share
     * dialog in AUTOMATIC mode so the SDK picks how to show it.
     */
    public void shareToFacebook() {

        String caption = mTextMessage.getText().toString();

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .setCaption(caption)
                .build();
        // The hashtag string is the message followed by " #Ticker"; a message "Hello" gives "Hello
        // #Ticker".
        ShareHashtag tag = new ShareHashtag.Builder()
                .setHashtag(String.format(Locale.getDefault(), "%s %s", mTextMessage.getText().toString(), "#Ticker"))
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .setShareHashtag(tag)
                .build();

        ShareDialog dialog = new ShareDialog(this);
        // The callback is registered right after show; the share result can only come back later,
        // through onActivityResult and callbackManager, once this method has returned.
        dialog.show(content, ShareDialog.Mode.AUTOMATIC);
        /* register callback */
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String postId = result.getPostId();
                // A share counts for analytics only when a post id comes back; mFrameBlock is
                // hidden either way.
                if (postId != null) {
                    logShareEvent("Facebook");
                }
                mFrameBlock.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                mFrameBlock.setVisibility(View.GONE);
            }

            @Override
            public void onError(FacebookException e) {
                mFrameBlock.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 (Instagram) and 10002 (Twitter) are the request codes this class starts those
        // shares with; any other code goes to callbackManager, which delivers Facebook login and
        // share results to their callbacks.
        if (requestCode == 10001 || requestCode == 10002) {
            mFrameBlock.setVisibility(View.GONE);
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK is logged, with the provider name picked by the request code.
                logShareEvent(requestCode == 10001 ? "instagram" : "twitter");
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // ButterKnife
        ButterKnife.bind(this);

        // lay out behind the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Top padding equal to getStatusBarHeight() keeps the navigation bar's content below the
        // status bar, since on API 19 and later the window draws under it.
        mNavigationBar.setPadding(0, getStatusBarHeight(), 0, 0);

        // facebook wrapper
        callbackManager = CallbackManager.Factory.create();
        // The manager must exist before any click or activity result uses it; registering this
        // activity makes its onSuccess, onCancel and onError receive login results.
        LoginManager.getInstance().registerCallback(callbackManager, this);

        // image path
        imagePath = getIntent().getStringExtra("share-image");

        try {
            // If decoding throws IOException, bitmap stays null and the image view is given null.
            bitmap = ImageUtils.decodeFile(new File(imagePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        mImageShare.setImageBitmap(bitmap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides mFrameBlock whenever the activity returns to the front, for example after a
        // chooser, a login screen or a share app closes.
        mFrameBlock.setVisibility(View.GONE);
    }

    /**
     * Each branch hides mFrameBlock itself unless it has started an activity whose result is still
     * pending.
     */
    @OnClick({
        R.id.button_facebook,
        R.id.button_instagram,
        R.id.button_twitter,
        R.id.button_save})
    public void toggleShareButton(View view) {
        // The clicked button becomes the selected one that submit acts on.
        for (int id : new int[]{R.id.button_facebook, R.id.button_instagram, R.id.button_twitter, R.id.button_save}) {
            // Tapping button_twitter, for example, leaves only that button selected.
            findViewById(id).setSelected(id == view.getId());
        }
        mFrameBlock.setVisibility(View.VISIBLE);

        switch (view.getId()) {

            case R.id.button_facebook: {
                // if logged in, try share to Facebook
                if (AccessToken.getCurrentAccessToken() != null) {
                    shareToFacebook();
                } else {
                    // Without a token, login asks for the email and public_profile read
                    // permissions; the share then happens in onSuccess.
                    List<String> permissions = Arrays.asList("email", "public_profile" );
                    LoginManager.getInstance().logInWithReadPermissions(this, permissions);
                }
            }
            break;

            case R.id.button_instagram:
                // Starts the intent only when the Instagram package is installed; otherwise a
                // dialog asks the user to install it.
                boolean isInstallInstagram = StorageUtils.isPackageInstalled(this, "com.instagram.android");
                if (isInstallInstagram) {
                    Intent shareIntent = new Intent();

                    shareIntent.setAction(Intent.ACTION_SEND);
                    // setPackage limits the send to the Instagram app, so no chooser appears.
                    shareIntent.setPackage("com.instagram.android");

                    try {

                        // insertImage copies the file into MediaStore. When it fails, by
                        // FileNotFoundException or a null answer, the intent is sent without
                        // EXTRA_STREAM.
                        String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, mTextMessage.getText().toString(), "#Ticker");
                        if (inserted != null) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(inserted));
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    shareIntent.setType("image/jpeg");

                    try {
                        startActivityForResult(shareIntent, 10001);
                        // the block stays visible until the share returns
                        break;
                    } catch (ActivityNotFoundException ex) {
                        // Installed, but no activity accepted the intent: the same install dialog
                        // is shown, and control falls through to hide mFrameBlock.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.please_install_instagram_application);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.create().show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.please_install_instagram_application);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.create().show();
                }
                // Reached only when Instagram could not be started, since a successful start
                // breaks out of the switch above.
                mFrameBlock.setVisibility(View.GONE);
                break;

            case R.id.button_save: {
                // Saving waits for no activity result, so the dialog, the hidden mFrameBlock and
                // the analytics event follow directly.
                StorageUtils.saveBitmapToGallery(this, bitmap);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.save_completed);
                builder.setPositiveButton(R.string.ok, null);
                builder.create().show();

                mFrameBlock.setVisibility(View.GONE);

                logShareEvent("save to camera");
            }
            break;

            case R.id.button_twitter: {
                Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                // Stays null if insertImage throws or returns null, and is then put into
                // EXTRA_STREAM as null.
                Uri uri = null;
                try {
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, mTextMessage.getText().toString(), "#Ticker");
                    if (inserted != null) {
                        uri = Uri.parse(inserted);
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                tweetIntent.putExtra(Intent.EXTRA_TEXT, mTextMessage.getText().toString());
                tweetIntent.putExtra(Intent.EXTRA_STREAM, uri);
                tweetIntent.setType("image/*");

                PackageManager packManager = getPackageManager();
                // Lists the activities that can take this send intent; the first one whose class
                // name contains "twitter" becomes the explicit target, so no chooser is shown.
                List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

                boolean resolved = false;
                for(ResolveInfo resolveInfo: resolvedInfoList){
                    if(resolveInfo.activityInfo.name.contains("twitter")){
                        tweetIntent.setClassName(
                                resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name );
                        resolved = true;
                        break;
                    }
                }
                // Without such an activity the user picks from a chooser titled please_choose;
                // either way the result returns under request code 10002.
                Intent chooser = Intent.createChooser(tweetIntent, getString(R.string.please_choose));
                startActivityForResult(resolved ? tweetIntent : chooser, 10002);
            }
                break;

            default:
                break;
        }
    }

    /**
     * Acts on whichever share button toggleShareButton last selected, and does nothing when none
     * is; unlike toggleShareButton it does not show mFrameBlock.
     */
    @OnClick(R.id.button_submit)
    public void onSubmitShare(View view) {
        if (findViewById(R.id.button_facebook).isSelected()) {
            // if logged in, try share to Facebook
            if (AccessToken.getCurrentAccessToken() != null) {
                shareToFacebook();
            } else {
                // Login the user to his facebook account
                List<String> permissions = Arrays.asList("public_profile", "email");
                LoginManager.getInstance().logInWithReadPermissions(this, permissions);
            }

        } else if (findViewById(R.id.button_twitter).isSelected()) {
        } else if (findViewById(R.id.button_instagram).isSelected()) {

            // Builds the same Instagram intent as toggleShareButton, from imagePath and the
            // message text.
            Intent shareIntent = new Intent();

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");

            try {

                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, mTextMessage.getText().toString(), "#Ticker");
                if (inserted != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(inserted));
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            shareIntent.setType("image/jpeg");

            // The result arrives in onActivityResult as 10001 and is logged as an Instagram share
            // on RESULT_OK.
            startActivityForResult(shareIntent, 10001);
        }
    }
}
