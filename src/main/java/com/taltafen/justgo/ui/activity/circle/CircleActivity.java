/*
 * Shows a screen of image views filled from bundled drawables. onCreate inflates activity_circle,
 * binds the annotated fields with ButterKnife, makes the toolbar the action bar with a back button
 * that closes the screen, and then calls loadImages. The order is required: fields are null until
 * ButterKnife.bind runs, and bind only finds views once setContentView has inflated the layout.
 * Every image is a drawable resource passed to the views as a URI from ResourceUtil.
 */
package com.taltafen.justgo.ui.activity.circle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltafen.justgo.R;
import com.taltafen.justgo.util.ResourceUtil;

public class CircleActivity extends AppCompatActivity {

    /**
     * Each annotated field is package-visible so the binder can assign it. It is null until
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.image_background)
    SimpleDraweeView imageBackground;
    @Bind(R.id.image_avatar)
    SimpleDraweeView imageAvatar;
    @Bind(R.id.image_avatar1)
    SimpleDraweeView imageAvatar1;
    @Bind(R.id.record1)
    SimpleDraweeView imageRecord1;
    @Bind(R.id.image_1_1)
    SimpleDraweeView image11;
    @Bind(R.id.image_1_2)
    SimpleDraweeView image12;
    @Bind(R.id.image_1_3)
    SimpleDraweeView image13;
    @Bind(R.id.image_1_4)
    SimpleDraweeView image14;
    @Bind(R.id.image_1_5)
    SimpleDraweeView image15;
    @Bind(R.id.image_1_6)
    SimpleDraweeView image16;
    @Bind(R.id.image_1_7)
    SimpleDraweeView image17;
    @Bind(R.id.image_1_8)
    SimpleDraweeView image18;
    @Bind(R.id.image_1_9)
    SimpleDraweeView image19;

    @Bind(R.id.image_avatar2)
    SimpleDraweeView imageAvatar2;
    @Bind(R.id.record2)
    SimpleDraweeView imageRecord2;
    @Bind(R.id.image_2_1)
    SimpleDraweeView image21;
    @Bind(R.id.image_2_2)
    SimpleDraweeView image22;
    @Bind(R.id.image_2_3)
    SimpleDraweeView image23;
    @Bind(R.id.image_2_4)
    SimpleDraweeView image24;
    @Bind(R.id.image_2_5)
    SimpleDraweeView image25;
    @Bind(R.id.image_2_6)
    SimpleDraweeView image26;
    @Bind(R.id.image_2_7)
    SimpleDraweeView image27;
    @Bind(R.id.image_2_8)
    SimpleDraweeView image28;
    @Bind(R.id.image_2_9)
    SimpleDraweeView image29;

    /**
     * Bound from the toolbar id under the name appBar. It serves both as the support action bar
     * and as the source of back-navigation clicks.
     */
    @Bind(R.id.toolbar)
    Toolbar appBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);

        // Must come after setContentView, because the lookup searches the inflated layout. A
        // missing id or mismatched view class stops onCreate with an exception.
        ButterKnife.bind(this);

        setSupportActionBar(appBar);
        // getSupportActionBar returns the toolbar installed on the line above, so it is not null
        // here. Enabling up shows the navigation icon whose clicks the listener below handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ends this activity, so the user returns to the screen below it in the
                        // task rather than to a newly started parent.
                        finish();
                    }
                });
        loadImages();
    }

    /**
     * Sets each bound view's image to a drawable URI from ResourceUtil.getResourceUri. Each
     * nine-cell grid uses avatar1, avatar2 and avatar3 three times apiece. For example, the first
     * grid reads 1,2,3,2,3,1,3,1,2 by avatar number.
     */
    private void loadImages() {

        imageBackground.setImageURI(ResourceUtil.getResourceUri(R.drawable.background));
        imageAvatar.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar));
        imageAvatar1.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar2));
        imageRecord1.setImageURI(ResourceUtil.getResourceUri(R.drawable.board));
        image11.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar1));
        image12.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar2));
        image13.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar3));
        image14.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar2));
        image15.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar3));
        image16.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar1));
        image17.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar3));
        image18.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar1));
        image19.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar2));

        // The second group reuses the top avatar drawable and the board for its record view. Its
        // grid reads 2,3,1,3,1,2,1,2,3 by avatar number.
        imageAvatar2.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar));
        imageRecord2.setImageURI(ResourceUtil.getResourceUri(R.drawable.board));
        image21.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar2));
        image22.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar3));
        image23.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar1));
        image24.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar3));
        image25.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar1));
        image26.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar2));
        image27.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar1));
        image28.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar2));
        image29.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar3));
    }
}
