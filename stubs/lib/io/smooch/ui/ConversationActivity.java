// Stand-in for the Smooch SDK's ConversationActivity (io.smooch:ui), not the library: a plain screen that says the
// support chat is not available, since there is no chat service.
package io.smooch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    public static IntentBuilder builder() {
        return new IntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Support chat is not available.");
        setContentView(text);
    }

    public static class IntentBuilder {
        public Intent intent(Context context) {
            return new Intent(context, ConversationActivity.class);
        }

        public void show(Context context) {
            Intent intent = intent(context);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
