/*
 * Shows the entry screen, whose login and register buttons each start their screen for a result
 * under their own request code. onActivityResult routes on the pair of request code and result
 * code. A successful login opens the main screen in a fresh task. A successful registration goes
 * on to the login screen, and that screen's success then follows the login path. Any other result
 * is ignored, which leaves the user on this screen.
 */
package com.taltafen.justgo.ui.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.activity.MainActivity;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * These request codes tell onActivityResult which child screen returned, so they must differ
     * for the routing to work.
     */
    private static final int USER_LOGIN = 0;
    private static final int USER_REGISTER = 1;

    @Bind(R.id.button_login)
    Button buttonLogin;
    @Bind(R.id.button_register)
    Button buttonRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        ButterKnife.bind(this);

        setupButtons();

    }

    private void setupButtons() {
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(
                        new Intent(WelcomeActivity.this, LoginActivity.class), USER_LOGIN);
            }
        });
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(
                        new Intent(WelcomeActivity.this, RegisterActivity.class), USER_REGISTER);
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == USER_LOGIN && resultCode == RESULT_OK){
            //Go to the main app
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            //Start a new task, clearing the existing one
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // Because the task is cleared, this screen leaves the back stack, and back in the main
            // screen does not return here.
            startActivity(intent);
        } else if (requestCode == USER_REGISTER && resultCode == RESULT_OK) {
            //Take the user to the login screen
            startActivityForResult(
                    new Intent(WelcomeActivity.this, LoginActivity.class), USER_LOGIN);
        }

    }

}
