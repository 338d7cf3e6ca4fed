/*
 * Wraps TextView so that text and listeners reach the widget only through the setCCA methods,
 * while the inherited getter returns an empty string and the inherited setters discard their
 * argument or clear the text. Each method moves two static counters, shared by all instances, by a
 * fixed constant modulo 128, which keeps both in 0..127. The parity of that value decides whether
 * the call ends in ArithmeticException or NullPointerException, so whether a call succeeds depends
 * on the order of earlier calls.
 */
package com.solretix.challenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that hides its content: the standard text and listener setters are
 * neutralised, and only the setCCA* methods reach the real TextView behaviour.
 */
@SuppressLint({"AppCompatCustomView"})
public class CCATextView extends TextView {
   // Starts at 1, so a first setText call gives sequence 26, which is even, and returns normally.
   private static int cursor = 1;
   private static int sequence;

   public CCATextView(Context context) {
      super(context);
   }

   public CCATextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CCATextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   // The displayed text is never handed out.
   @Override
   public CharSequence getText() {
      int current = sequence;
      // This equals sequence + 89, and next below equals sequence + 87, so an odd sequence throws
      // ArithmeticException and an even one returns an empty string; with sequence 0, cursor ends
      // at 87.
      int sum = (current ^ 89) + ((current & 89) << 1);
      cursor = sum % 128;
      if (sum % 2 == 0) {
         int trap = 65 / 0;
      }
      int low = current & 87;
      int high = current ^ 87 | low;
      int next = (low & high) + (high | low);
      cursor = next % 128;
      if (next % 2 == 0) {
         throw null;
      }
      return "";
   }

   public void setCCAOnClickListener(CCAListeners.ClickListener listener) {
      cursor = (sequence + 81) % 128;
      super.setOnClickListener(listener);
      int current = cursor;
      int low = current & 99;
      // This reduces to cursor + 99; with sequence 0, cursor is 81 and next is 180, so sequence
      // becomes 52, and an odd starting sequence throws after the listener is set.
      int next = low - ~-(-(current ^ 99 | low)) - 1;
      sequence = next % 128;
      if (next % 2 != 0) {
         int trap = 59 / 0;
      }
   }

   public void setCCAOnFocusChangeListener(CCAListeners.FocusChangeListener listener) {
      int current = sequence;
      int low = current & 71;
      int rest = (current | 71) & ~low;
      int carry = low << 1;
      int sum = (rest ^ carry) + ((rest & carry) << 1);
      cursor = sum % 128;
      int parity = sum % 2;
      super.setOnFocusChangeListener(listener);
      // The throw comes only after the listener is installed and only for an odd sequence;
      // otherwise the second sum, sequence + 73, is odd and the method returns.
      if (parity == 0) {
         throw null;
      }
      current = sequence;
      low = current & 73;
      rest = (current | 73) & ~low;
      carry = low << 1;
      sum = (rest & carry) + (rest | carry);
      cursor = sum % 128;
      if (sum % 2 == 0) {
         int trap = 64 / 0;
      }
   }

   public void setCCAOnTouchListener(CCAListeners.TouchListener listener) {
      int current = cursor;
      int low = current & 55;
      // This equals (cursor + 55) % 128, and sum adds 11, so an even cursor throws.
      sequence = (((current | 55) & ~low) + (low << 1)) % 128;
      super.setOnTouchListener(listener);
      current = sequence;
      int sum = (current & 11) + (current | 11);
      cursor = sum % 128;
      if (sum % 2 == 0) {
         int trap = 12 / 0;
      }
   }

   public void setCCAText(CharSequence text) {
      int current = sequence;
      int sum = ((current | 101) << 1) - (current ^ 101);
      cursor = sum % 128;
      int parity = sum % 2;
      // Calling super bypasses the clearing override, and an odd sequence throws only after the
      // text is shown.
      super.setText(text, BufferType.EDITABLE);
      if (parity == 0) {
         throw null;
      }
   }

   // Plain listeners are ignored; use setCCAOnClickListener instead.
   @Override
   public void setOnClickListener(OnClickListener listener) {
      int current = sequence;
      cursor = ((current & 67) - ~-(-(current | 67)) - 1) % 128;
   }

   @Override
   public void setOnFocusChangeListener(OnFocusChangeListener listener) {
      sequence = (cursor + 41) % 128;
   }

   @Override
   public void setOnTouchListener(OnTouchListener listener) {
      int current = sequence;
      int diff = current ^ 111;
      int doubled = (current & 111 | diff) << 1;
      int negated = -diff;
      // This reduces to sequence + 111, so an odd sequence throws.
      int sum = ((doubled | negated) << 1) - (doubled ^ negated);
      cursor = sum % 128;
      if (sum % 2 == 0) {
         throw null;
      }
   }

   // Any text set the standard way is replaced by an empty string.
   @Override
   public void setText(CharSequence text, BufferType type) {
      int step = cursor + 68;
      // ~step + 2*step is step - 1, which gives cursor + 67; the next assignment overwrites it
      // with cursor + 25, which throws for an even cursor after the text is cleared.
      sequence = (~step + (step << 1)) % 128;
      super.setText("", type);
      int current = cursor;
      int low = current & 25;
      int sum = ((current ^ 25 | low) << 1) - ((current | 25) & ~low);
      sequence = sum % 128;
      if (sum % 2 != 0) {
         throw null;
      }
   }
}
