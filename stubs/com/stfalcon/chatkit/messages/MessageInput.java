// Stand-in for ChatKit's MessageInput (com.stfalcon.chatkit.messages): a text field with send and attachment buttons.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {
    private final EditText input;
    private final ImageButton attachment;
    private InputListener inputListener;
    private AttachmentsListener attachmentsListener;

    public MessageInput(Context context) {
        this(context, null);
    }

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        attachment = new ImageButton(context);
        attachment.setImageResource(android.R.drawable.ic_menu_gallery);
        attachment.setVisibility(GONE);
        attachment.setOnClickListener(v -> attachmentsListener.onAddAttachments());
        input = new EditText(context);
        ImageButton send = new ImageButton(context);
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setOnClickListener(v -> {
            if (inputListener != null && input.length() > 0 && inputListener.onSubmit(input.getText())) input.setText("");
        });
        addView(attachment);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setAttachmentsListener(AttachmentsListener attachmentsListener) {
        this.attachmentsListener = attachmentsListener;
        // Here, setting a listener shows the attachment button. In ChatKit, the
        // showAttachmentButton attribute controls it.
        attachment.setVisibility(attachmentsListener == null ? GONE : VISIBLE);
    }

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }
}
