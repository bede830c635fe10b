/*
 * Asks the Google consent SDK whether the user's request location is in the EEA or unknown, then
 * stores an int flag under ads_const in the private pref_ads preferences. onCreate starts an
 * asynchronous update, and its listener runs after onCreate returns. Outside that region the
 * listener writes 0 at once; otherwise it opens showdailog, whose two buttons write 0 or 1 and
 * close the activity. A failed update only shows the error text and writes nothing, so any earlier
 * stored value stays.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ChangeConsent_Activity extends AppCompatActivity {
    SharedPreferences spref;
    /**
     * Created once in onCreate and shared by the listener and both dialog buttons; each put is
     * followed by commit, which saves synchronously.
     */
    SharedPreferences.Editor editor;
    TextView txtConcent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_consent);
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        editor = spref.edit();

        txtConcent=(TextView)findViewById(R.id.txtConcent);

        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                // An unknown location is treated like the EEA, so the user is asked rather than
                // being given 0 silently.
                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){

                    txtConcent.setText("You are in EEA Country ");
                    // A user who has already left the screen gets no dialog on the closing window.
                    if (!isFinishing()) showdailog();
                }
                else {
                    txtConcent.setText("You are not in EEA Country ");
                    editor.putInt("ads_const", 0);
                    editor.commit();
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                txtConcent.setText(errorDescription);
            }
        });

    }

    private void showdailog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.consent_form_cardshop);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Outside taps cannot close the dialog, but the back key still can, and that path stores
        // nothing.
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout lin_yes = (LinearLayout) dialog.findViewById(R.id.lin_yes);
        LinearLayout lin_no = (LinearLayout) dialog.findViewById(R.id.lin_no);
        TextView policy = (TextView) dialog.findViewById(R.id.txt_privacy);

        // The HTML link is only rendered here; the click listener below opens the in-app policy
        // screen instead, with the dialog still open behind it.
        policy.setText(Html.fromHtml("<a href='http://app-policy.example/privacy.html'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeConsent_Activity.this, Privacy_Policy_activity.class);
                // If a policy activity already sits in this task, the activities above it are
                // closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        lin_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes stores 0, the same value that users outside the EEA get without being asked.
                editor.putInt("ads_const", 0);
                editor.commit();

                // Dismissing before finish keeps the dialog window from outliving the activity.
                dialog.dismiss();
                finish();

            }
        });
        lin_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No is the only path that stores 1.
                editor.putInt("ads_const", 1);
                editor.commit();

                dialog.dismiss();
                finish();
            }
        });


        dialog.show();


    }
    @Override
    public void onBackPressed() {
        // Leaving by back stores nothing, so whatever ads_const held before stays in effect.
        super.onBackPressed();
        finish();
    }
}
