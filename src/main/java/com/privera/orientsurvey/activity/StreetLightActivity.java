/*
 * Street-light menu screen whose four buttons each open another screen. The electric and solar
 * entries also pass a mode string under the "EXTRA_DATA" key, while the registration and
 * meter-reading entries start their screens without extras.
 */
package com.privera.orientsurvey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.privera.orientsurvey.R;

public class StreetLightActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnElectricStreetLight;
    private Button btnSolarStreetLight;
    private Button btnStreetLightRegistration;
    private Button btnMeterReading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_light);
        btnElectricStreetLight = (Button) findViewById(R.id.btnElectricStreetLight);
        btnSolarStreetLight = (Button) findViewById(R.id.btnSolarStreetLight);
        btnElectricStreetLight.setOnClickListener(this);
        btnSolarStreetLight.setOnClickListener(this);
        btnStreetLightRegistration = (Button) findViewById(R.id.btnStreetLightRegistration);
        btnMeterReading = (Button) findViewById(R.id.btnMeterReading);
        btnStreetLightRegistration.setOnClickListener(this);
        btnMeterReading.setOnClickListener(this);
    }

    /**
     * Closes this menu and returns to the previous screen.
     */
    public void onBackButton(View view) {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id, so each button id must match one of these cases.
        switch (view.getId()) {
            case R.id.btnElectricStreetLight:
                Intent intent = new Intent(this, ElectricSyncCaseActivity.class);
                // Marks this launch as electric; the solar entry below passes "SOLAR" under the
                // same key.
                intent.putExtra("EXTRA_DATA", "ELECTRIC");
                startActivity(intent);
                break;
            case R.id.btnSolarStreetLight:
                Intent intent1 = new Intent(this, SolarSyncCaseActivity.class);
                intent1.putExtra("EXTRA_DATA", "SOLAR");
                startActivity(intent1);
                break;
            case R.id.btnStreetLightRegistration:
                startActivity(new Intent(this, SyncCaseActivity.class));
                break;
            case R.id.btnMeterReading:
                startActivity(new Intent(this, ClientListActivity.class));
                break;
        }
    }
}
