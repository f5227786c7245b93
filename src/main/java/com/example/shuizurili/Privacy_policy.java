/*
 * Shows the privacy policy string resource in the agreement layout's single TextView;
 * UserAgreementActivity uses the same layout for the other text.
 */
package com.example.shuizurili;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Privacy_policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ((TextView) findViewById(R.id.agreement_text)).setText(R.string.privacy_policy);
    }
}
