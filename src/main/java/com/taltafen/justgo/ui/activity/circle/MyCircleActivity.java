/*
 * Shows a screen of image views filled from bundled drawables. onCreate inflates
 * activity_my_circle, binds the annotated fields with ButterKnife, makes the toolbar the action
 * bar with a back button that finishes the activity, and then calls loadImages. Each step depends
 * on the previous one, since fields stay null until bind runs after the layout is inflated. Unlike
 * CircleActivity, it has no avatar view inside either group.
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

public class MyCircleActivity extends AppCompatActivity {

    /**
     * Package-visible fields that the binder fills. They are null before ButterKnife.bind in
     * onCreate.
     */
    @Bind(R.id.image_background)
    SimpleDraweeView imageBackground;
    @Bind(R.id.image_avatar)
    SimpleDraweeView imageAvatar;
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
     * Bound from the toolbar id. It becomes the support action bar in onCreate.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circle);

        // Must follow setContentView so the lookup can find the inflated views. A missing id
        // throws here.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The action bar is the toolbar set on the line above, so it is not null. Up enabled shows
        // the icon the listener below responds to.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadImages();
    }

    /**
     * Assigns each view a drawable URI through ResourceUtil.getResourceUri. Each nine-cell grid
     * uses avatar1 to avatar3 three times apiece, and the first reads 1,2,3,2,3,1,3,1,2.
     */
    private void loadImages() {

        imageBackground.setImageURI(ResourceUtil.getResourceUri(R.drawable.background));
        imageAvatar.setImageURI(ResourceUtil.getResourceUri(R.drawable.avatar));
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

        // The second group begins with its record view, showing the board again. Its grid reads
        // 2,3,1,3,1,2,1,2,3 by avatar number.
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
