/*
 * Runs text typed into an EditText through EmojiCompat as it changes. onTextChanged acts only
 * while checkEnabled is on, and then by EmojiCompat's load state. In state 1 it processes just the
 * inserted range. In state 0 or 3 it registers an init callback that holds the EditText weakly.
 * That callback reprocesses the whole text on initialisation and keeps the selection.
 */
package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class EmojiEditTextWatcher implements TextWatcher {
    public WeakEditTextCallback callback;
    public boolean checkEnabled;
    public final EditText editText;
    /**
     * Always false from this constructor, so processing depends on EmojiCompat already being
     * configured.
     */
    public final boolean enabled;

    /**
     * Acts only for a non-null, attached EditText with strategy 1. The selection ends are read
     * before processing and restored after; if only one end is valid, a cursor is placed there.
     */
    public static void reprocessEditText(EditText editText, int emojiReplaceStrategy) {
        if (editText != null && editText.isAttachedToWindow() && emojiReplaceStrategy == 1) {
            Editable editableText = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editableText);
            int selectionEnd = Selection.getSelectionEnd(editableText);
            androidx.emoji2.text.EmojiCompat.get().process(editableText, 0, (editableText == null ? 0 : editableText.length()));
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editableText, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editableText, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editableText, selectionEnd);
            }
        }
    }

    public EmojiEditTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = false;
        this.checkEnabled = true;
    }

    @Override 
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override 
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (!this.editText.isInEditMode()) {
            // Process only while checking is on and EmojiCompat is expected or already configured
            boolean enabled_check = false;
            if (this.checkEnabled) {
                enabled_check = this.enabled || androidx.emoji2.text.EmojiCompat.isConfigured();
            }
            // i2 <= i3 means the change inserted at least as many characters as it removed, so
            // pure deletions are not processed; the text must also be Spannable.
            if (enabled_check && i2 <= i3 && (charSequence instanceof Spannable)) {
                int b2 = androidx.emoji2.text.EmojiCompat.get().getLoadState();
                if (b2 != 0) {
                    if (b2 == 1) {
                        // Only the inserted range is processed; for example, pasting 4 characters
                        // at offset 10 processes 10 to 14.
                        androidx.emoji2.text.EmojiCompat.get().process((Spannable) charSequence, i, i + i3);
                        return;
                    } else if (b2 != 3) {
                        return;
                    }
                }
                androidx.emoji2.text.EmojiCompat emojiCompat = androidx.emoji2.text.EmojiCompat.get();
                // The callback is created once and reused, so every later registration passes the
                // same object.
                if (this.callback == null) {
                    this.callback = new WeakEditTextCallback(this.editText);
                }
                emojiCompat.registerInitCallback(this.callback);
            }
        }
    }

    @Override 
    public final void afterTextChanged(Editable editable) {
    }

    public static final class WeakEditTextCallback extends androidx.emoji2.text.EmojiCompat.InitCallback {
        /**
         * Held weakly so a registered callback does not keep the EditText alive; once the
         * reference is cleared, reprocessEditText receives null and does nothing.
         */
        public final WeakReference<EditText> editTextRef;

        public WeakEditTextCallback(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override // androidx.emoji2.text.EmojiCompat.InitCallback
        public final void onInitialized() {
            // Passes strategy 1, the only value reprocessEditText acts on.
            EmojiEditTextWatcher.reprocessEditText(this.editTextRef.get(), 1);
        }
    }
}
