/*
 * A frame layout stacks a full-size image under a centred state label, and taps go to the add
 * listener unless an upload is running. The host calls setUploadState as the upload moves along.
 * Each call rewrites the label and either keeps or drops the server's file info. On success it
 * also reports the file URL to the load listener.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.manage.customer.model.UploadFileInfo;

/**
 * A picture slot of the account-finding forms: tapping it asks the host to pick a picture, and it
 * shows whether that picture is uploading, uploaded (keeping the server's file info) or failed.
 */
public class ImageUploadView extends FrameLayout {

    public enum UploadState {
        UPLOADING,
        SUCCEED,
        FAILED
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnLoadSuccessListener {
        void onLoadSuccess(String fileUrl);
    }

    public ImageView imageView;
    public TextView stateText;
    /**
     * Starts null, so taps work before any upload has begun.
     */
    public UploadState state;
    public UploadFileInfo.FileInfo uploadImage;
    public OnAddClickListener onAddClickListener;
    public OnLoadSuccessListener onLoadSuccessListener;

    public ImageUploadView(Context context) {
        this(context, null);
    }

    public ImageUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // The image is added first, so the label added after it is drawn on top of the picture.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateText = new TextView(context);
        stateText.setTextColor(Color.DKGRAY);
        stateText.setText("+");
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            // Ignoring taps while UPLOADING stops a second pick from starting over a running
            // upload.
            if (state != UploadState.UPLOADING && onAddClickListener != null) {
                onAddClickListener.onAddClick();
            }
        });
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.onAddClickListener = listener;
    }

    public void setOnLoadSuccessListener(OnLoadSuccessListener listener) {
        this.onLoadSuccessListener = listener;
    }

    /** Records the upload state; on success the server's file info is kept for the form submit. */
    public void setUploadState(UploadState state, UploadFileInfo.FileInfo fileInfo) {
        this.state = state;
        // state must not be null, because switching on a null enum throws NullPointerException.
        switch (state) {
            case UPLOADING:
                stateText.setText("上传中...");
                break;
            case SUCCEED:
                // fileInfo is stored even when it is null, but the listener is called only when it
                // is present.
                uploadImage = fileInfo;
                stateText.setText("已上传");
                if (onLoadSuccessListener != null && fileInfo != null) {
                    onLoadSuccessListener.onLoadSuccess(fileInfo.fileUrl);
                }
                break;
            default:
                // FAILED clears any earlier upload, so getUploadImage returns null after a failed
                // retry.
                uploadImage = null;
                stateText.setText("上传失败，点击重试");
                break;
        }
    }

    /** The uploaded file's info, or null while nothing has been uploaded. */
    public UploadFileInfo.FileInfo getUploadImage() {
        return uploadImage;
    }
}
