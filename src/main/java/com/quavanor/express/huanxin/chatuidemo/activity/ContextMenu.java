/*
 * Dialog-style activity that lets the user choose an action on a chat message and returns the
 * choice to its caller through setResult. onCreate reads the "type" extra. A value of -1 selects
 * id mode, which uses the "chat" kind, the message id and the text. Any other value is treated as
 * an EMMessage.Type ordinal paired with a list position, and it picks the layout. Each button
 * handler sets a result for the current mode and finishes, and a touch not consumed by a view
 * finishes with no result.
 */
package com.quavanor.express.huanxin.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.quavanor.express.R;
import com.quavanor.util.LogUtils;

/**
 * 点击弹出框
 * 
 */
public class ContextMenu extends BaseActivity {
    /**
     * -1 means id mode; any other value is compared against EMMessage.Type ordinals.
     */
    private int type;
    private int position;
    /**
     * Defaults to -1 when the caller passes no "id" extra.
     */
    private int messageId;
    private String textContent;
    private String chatType;

    /**
     * copy关闭
     *
     * @param v
     */
    public void copy(View v) {
        // In id mode the result is RESULT_OK with the text and "type" 2. In position mode the
        // result codes are copy 1, delete 2, open 4, download 5 and toCloud 6, each carrying the
        // position.
        if (-1 == type) {
            setResult(RESULT_OK, new Intent().putExtra("textcontent", textContent).putExtra("type", 2));
        } else {
            setResult(1, new Intent().putExtra("position", position));
        }
        finish();
    }

    /**
     * 删除
     *
     * @param v
     */
    public void delete(View v) {
        // In id mode delete returns RESULT_OK with the message id and "type" 1. In position mode
        // it returns code 2.
        if (-1 == type) {
            if ("text".equals(chatType)) {
                setResult(RESULT_OK, new Intent().putExtra("id", messageId).putExtra("type", 1));
            } else {
                setResult(RESULT_OK, new Intent().putExtra("id", messageId).putExtra("type", 1));
            }
        } else {
            setResult(2, new Intent().putExtra("position", position));
        }
        finish();
    }

    /**
     * 下载
     *
     * @param v
     */
    public void download(View v) {

        // download, open and toCloud set a result only in position mode. In id mode they finish
        // without a result, so the caller receives RESULT_CANCELED.
        if (-1 != type) {
            setResult(5, new Intent().putExtra("position", position));
        }
        finish();
    }

    /**
     * 打开
     */
    public void open(View v) {
        if (-1 != type) {
            setResult(4, new Intent().putExtra("position", position));
        }
        finish();
    }

    public void toCloud(View v) {

        if (-1 != type) {
            setResult(6, new Intent().putExtra("position", position));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ordinals depend on the declaration order of EMMessage.Type. For example, a caller
        // that passes EMMessage.Type.IMAGE.ordinal() gets the image layout.
        int TEXT_TYPE = EMMessage.Type.TXT.ordinal();
        int LOCATION_TYPE = EMMessage.Type.LOCATION.ordinal();
        int IMAGE_TYPE = EMMessage.Type.IMAGE.ordinal();
        int VOICE_TYPE = EMMessage.Type.VOICE.ordinal();
        int VIDEO_TYPE = EMMessage.Type.VIDEO.ordinal();

        type = getIntent().getIntExtra("type", -1);
        if (-1 == type) {

            chatType = getIntent().getStringExtra("chat");
            // Any chatType other than "text", including null, loads the location layout and reads
            // no text.
            if ("text".equals(chatType)) {
                messageId = getIntent().getIntExtra("id", -1);
                textContent = getIntent().getStringExtra("textcontent");
                setContentView(R.layout.context_menu_for_text);
            } else {
                LogUtils.log("a");
                messageId = getIntent().getIntExtra("id", -1);
                setContentView(R.layout.context_menu_for_location);
            }

        } else {
            position = getIntent().getIntExtra("position", -1);
            // A type matching none of the five ordinals sets no content view.
            if (type == TEXT_TYPE)
                setContentView(R.layout.context_menu_for_text);


            else if (type == LOCATION_TYPE)
                setContentView(R.layout.context_menu_for_location);

            else if (type == IMAGE_TYPE)
                setContentView(R.layout.context_menu_for_image);
            else if (type == VOICE_TYPE)
                setContentView(R.layout.context_menu_for_voice);
            else if (type == VIDEO_TYPE)
                setContentView(R.layout.context_menu_for_video);
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishing without calling setResult gives the caller RESULT_CANCELED.
        finish();
        return true;
    }

}
