/*
 * Main screen: a navigation drawer that swaps a set of fragments inside a single container.
 * onCreate initialises the push SDK, builds the drawer and shows the home fragment. If a user id
 * is stored, it then loads the profile into the drawer header, uploads the push client id and
 * checks for a newer app version; otherwise it starts authentication. The friends item's badge
 * comes from preference keys written by the push receiver, and it is refreshed in onResume and by
 * bus events while the activity is registered. Hosted fragments call back through the title and
 * toolbar listener interfaces to install their own toolbar and title.
 */
package com.taltafen.justgo.ui.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.otto.Subscribe;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.auth.PushDeviceTokenEnvelop;
import com.taltafen.justgo.api.update.CheckUpdateEnvelop;
import com.taltafen.justgo.api.user.UserInfoEnvelop;
import com.taltafen.justgo.event.NewFriendApplicationEvent;
import com.taltafen.justgo.model.User;
import com.taltafen.justgo.ui.activity.settings.SettingsActivity;
import com.taltafen.justgo.ui.activity.user.EditInfoActivity;
import com.taltafen.justgo.ui.fragment.BaseFragment;
import com.taltafen.justgo.ui.fragment.FavoritesFragment;
import com.taltafen.justgo.ui.fragment.FriendsFragment;
import com.taltafen.justgo.ui.fragment.HomeFragment;
import com.taltafen.justgo.ui.fragment.MyReportFragment;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BusUtil;
import com.taltafen.justgo.util.PreferenceUtil;
import com.taltafen.justgo.util.RequestUtil;

public class MainActivity extends AppCompatActivity implements
        BaseFragment.OnTitleChangedListener,
        BaseFragment.OnToolbarLoadedListener {

    /**
     * Request code passed when opening EditInfoActivity and checked in onActivityResult to reload
     * the profile.
     */
    private static final int EDIT_INFO = 0;
    /**
     * These tags serve both as fragment tags in the container and as the way onBackPressed
     * recognises the fragment on screen.
     */
    private static final String TAG_FRAGMENT_HOME = "HOME";
    private static final String TAG_FRAGMENT_FRIENDS = "FRIENDS";
    private static final String TAG_FRAGMENT_FAVORITES = "FAVORITES";
    private static final String TAG_FRAGMENT_REPORT = "REPORT";
    /**
     * Identifiers given to drawer items and compared in the click listener. The settings item uses
     * a separate value because it opens an activity instead of a fragment.
     */
    private static final int DRAWER_ITEM_HOME = 0;
    private static final int DRAWER_ITEM_FRIENDS = 1;
    private static final int DRAWER_ITEM_FAVORITES = 2;
    private static final int DRAWER_ITEM_REPORT = 3;
    private static final int DRAWER_ITEM_SETTINGS = 99;
    /**
     * Assigned in setupFragments. switchFragment depends on it, so setupFragments must run before
     * any fragment switch.
     */
    private FragmentManager fragmentManager;
    private AccountHeader drawerAccountHeader;
    /**
     * Rebuilt on each successful profile load and set as the header's only profile.
     */
    private ProfileDrawerItem profileDrawerItem;
    /**
     * Kept so the badge can be changed later and redrawn with drawer.updateItem.
     */
    private PrimaryDrawerItem friendsDrawerItem;
    /**
     * Stays null until the first successful load. Header clicks do nothing until then.
     */
    private User currentUser;
    private Drawer drawer;
    /**
     * The dialog of a pending user info load, dismissed in onDestroy so it does not outlive the
     * window it belongs to.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PushManager.getInstance().initialize(this.getApplicationContext());
        ButterKnife.bind(this);
        // The drawer header must exist before loadCurrentUserInfo, because its completion callback
        // writes into drawerAccountHeader.
        setupNavigationDrawer();
        setupFragments();

        if (isUserLoggedIn()) {
            loadCurrentUserInfo();
            uploadDeviceToken();
            checkVersionUpdate();
        } else {
            AuthUtil.startAuth(this);
        }
    }

    private boolean isUserLoggedIn() {
        // A stored user id of -1 is treated as no logged-in user.
        return AuthUtil.getUserId(this) != -1;
    }

    private void loadCurrentUserInfo() {
        // Indeterminate dialog with an empty title. It is kept in a field so onDestroy can close
        // it if the request is still pending.
        progressDialog = ProgressDialog.show(this, ""
            , getString(R.string.text_progress_fetching_user_info), true);
        SOAP11Request<User> userInfoRequest = RequestUtil.getInstance(this)
                .buildRequest(new UserInfoEnvelop(AuthUtil.getToken(this), AuthUtil.getUserId(this)),
                        User.class);
        // The request runs asynchronously. Both callbacks dismiss the dialog first, whatever the
        // outcome.
        userInfoRequest.execute(new SOAP11Observer<User>() {
            @Override
            public void onException(Request<User, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                // A SOAP fault carries a server error code, which is mapped through ErrorNumber.
                // An invalid token sends the user back to authentication; unlisted codes only
                // close the dialog. Without a fault the failure is logged and a generic message is
                // shown.
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(MainActivity.this);
                            break;
                        case ErrorNumber.NO_RESULT:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_fetching_info_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } else {
                    Log.e("error", e.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<User, SOAP11Fault> request) {
                progressDialog.dismiss();

                // A null result keeps whatever profile the header already shows.
                if (request.getResult() != null) {
                    currentUser = request.getResult();
                    applyCurrentUserInfo();
                }
            }
        });
    }

    private void applyCurrentUserInfo() {
        // Nickname is shown as the name and user name in the email slot.
        profileDrawerItem = new ProfileDrawerItem()
                .withName(currentUser.nickName)
                .withEmail(currentUser.userName);

        // A URL icon is loaded through the DrawerImageLoader set up below. Without one, a grey
        // colour drawable fills the avatar.
        if (currentUser.avatarUrl != null) {
            profileDrawerItem.withIcon(currentUser.avatarUrl);
        } else {
            profileDrawerItem.withIcon(getResources().getDrawable(R.color.grey_200));
        }

        // Clearing before adding keeps exactly one profile in the header after each reload.
        drawerAccountHeader.clear();
        drawerAccountHeader.addProfiles(profileDrawerItem);
    }

    private void setupNavigationDrawer() {
        setupNavigationDrawerImageLoader();

        // The selection view click and the profile change listener both open EditInfoActivity for
        // a result, and only once currentUser is loaded. Returning false leaves the rest of the
        // event to the drawer library's default handling.
        drawerAccountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.drawer_header_background)
                .withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                    @Override
                    public boolean onClick(View view, IProfile profile) {
                        if (currentUser != null) {
                            Intent intent = new Intent(MainActivity.this, EditInfoActivity.class);
                            startActivityForResult(intent, EDIT_INFO);
                        }

                        return false;
                    }
                })
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        if (currentUser != null) {
                            Intent intent = new Intent(MainActivity.this, EditInfoActivity.class);
                            startActivityForResult(intent, EDIT_INFO);
                        }

                        return false;
                    }
                })
                .withSelectionListEnabledForSingleProfile(false)
                .build();

        // Built outside the DrawerBuilder chain so updateFriendApplicationBadge can reach it.
        friendsDrawerItem = new PrimaryDrawerItem()
                .withIdentifier(DRAWER_ITEM_FRIENDS)
                .withName(getResources().getString(R.string.title_drawer_item_friends))
                .withIcon(R.drawable.ic_group_24dp);

        drawer = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(drawerAccountHeader)
                .addDrawerItems(
                        new PrimaryDrawerItem()
                                .withIdentifier(DRAWER_ITEM_HOME)
                                .withName(getResources().getString(R.string.title_drawer_item_home))
                                .withIcon(R.drawable.ic_home_24dp),
                        friendsDrawerItem,
                        new PrimaryDrawerItem()
                                .withIdentifier(DRAWER_ITEM_FAVORITES)
                                .withName(getResources().getString(R.string.title_drawer_item_favorites))
                                .withIcon(R.drawable.ic_favorite_24dp),
                        new PrimaryDrawerItem()
                                .withIdentifier(DRAWER_ITEM_REPORT)
                                .withName(getResources().getString(R.string.title_drawer_item_report))
                                .withIcon(R.drawable.ic_report_24dp),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem()
                                .withIdentifier(DRAWER_ITEM_SETTINGS)
                                .withName(getResources().getString(R.string.title_drawer_item_settings))
                                .withIcon(R.drawable.ic_settings_24dp)
                                .withSelectable(false)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // The identifier is compared against the DRAWER_ITEM constants. The
                        // divider matches none of them, so clicking it does nothing.
                        long id = drawerItem.getIdentifier();

                        if (id == DRAWER_ITEM_HOME) {
                            switchFragment(HomeFragment.class, TAG_FRAGMENT_HOME);
                        } else if (id == DRAWER_ITEM_FRIENDS) {
                            switchFragment(FriendsFragment.class, TAG_FRAGMENT_FRIENDS);
                        } else if (id == DRAWER_ITEM_FAVORITES) {
                            switchFragment(FavoritesFragment.class, TAG_FRAGMENT_FAVORITES);
                        } else if (id == DRAWER_ITEM_REPORT) {
                            switchFragment(MyReportFragment.class, TAG_FRAGMENT_REPORT);
                        } else if (id == DRAWER_ITEM_SETTINGS) {
                            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                            startActivity(intent);
                        }

                        return false;
                    }
                })
                .build();
    }

    private void setupNavigationDrawerImageLoader() {
        // Registers a global loader that the drawer uses for URI icons such as the avatar. Glide
        // loads with the application context and shows the grey placeholder while loading and on
        // error. cancel clears any pending load when an image view is reused.
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                Glide.with(MainActivity.this.getApplicationContext())
                        .load(uri)
                        .error(placeholder)
                        .placeholder(placeholder)
                        .into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                Glide.clear(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {
                return new ColorDrawable(ctx.getResources().getColor(R.color.grey_200));
            }
        });
    }

    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        // Home is the first fragment shown at startup.
        switchFragment(HomeFragment.class, TAG_FRAGMENT_HOME);
    }

    /**
     * Does nothing if the container already shows a fragment with this tag. Otherwise it detaches
     * every fragment and then reattaches the one with the tag, creating it on first use. Example:
     * going from home to friends for the first time detaches home and adds a new FRIENDS fragment.
     * Returning later reattaches the retained home instance instead of creating another.
     */
    private void switchFragment(Class<? extends BaseFragment> fragmentClass, String tag) {
        Fragment oldFragment = fragmentManager.findFragmentById(R.id.container);

        if (oldFragment == null || !oldFragment.getTag().equals(tag)) {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // On the first call the container is empty, so there is nothing to detach.
            if (fragmentManager.findFragmentById(R.id.container) != null) {
                for (Fragment fragment : fragmentManager.getFragments()) {
                    // The manager's fragment list can hold null entries, which are skipped.
                    if (fragment != null) {
                        ft.detach(fragment);
                    }
                }
            }

            if (fragmentManager.findFragmentByTag(tag) != null) {
                ft.attach(fragmentManager.findFragmentByTag(tag));
            } else {
                // The fragment is created from its class name. Its context and both listeners are
                // set before it is added, so it can report its toolbar and title once attached.
                Fragment newFragment = Fragment.instantiate(this, fragmentClass.getName());
                ((BaseFragment) newFragment).setContext(this);
                ((BaseFragment) newFragment).setOnTitleChangedListener(this);
                ((BaseFragment) newFragment).setOnToolbarLoadedListener(this);
                ft.attach(newFragment).add(R.id.container, newFragment, tag);
            }

            ft.commit();
        }
    }


    @Override
    public void onBackPressed() {
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);

        // Back from friends or favorites returns to home and moves the drawer selection to match.
        // From home or report, back falls through to the default behaviour.
        if (currentFragment != null && (currentFragment.getTag().equals(TAG_FRAGMENT_FRIENDS) || currentFragment.getTag().equals(TAG_FRAGMENT_FAVORITES))) {
            switchFragment(HomeFragment.class, TAG_FRAGMENT_HOME);
            drawer.setSelection(DRAWER_ITEM_HOME);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the push SDK's client id along with the auth token. Success needs no action, and
     * failure only shows a toast.
     */
    public void uploadDeviceToken() {
        //Upload device token to server
        SOAP11Request<SimpleStringResult> uploadDeviceToken = RequestUtil.getInstance(this).buildSimpleStringRequest(
                new PushDeviceTokenEnvelop(AuthUtil.getToken(this), PushManager.getInstance().getClientid(this))
        );

        uploadDeviceToken.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.text_error_fail_uploading_device_token), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
            }
        });
    }

    private boolean hasFriendApplication() {
        // This flag is written by the push receiver when a friend application arrives.
        return PreferenceUtil.with(this).getBoolean("HAS_FRIEND_APPLICATION");
    }

    /**
     * With the flag set, the stored count appears as a red badge with white text, for example "3".
     * With the flag unset, the badge is removed. Either way updateItem is needed for the drawer to
     * redraw the item.
     */
    private void updateFriendApplicationBadge() {
        if (hasFriendApplication()) {
            int friendApplicationCount = PreferenceUtil.with(this).getInt("FRIEND_APPLICATION_COUNT");
            friendsDrawerItem.withBadge(String.valueOf(friendApplicationCount))
                    .withBadgeStyle(
                            new BadgeStyle(
                                    getResources().getColor(R.color.red_500),
                                    getResources().getColor(R.color.red_500)
                            ).withTextColorRes(R.color.white)
                    );
            drawer.updateItem(friendsDrawerItem);

        } else {
            friendsDrawerItem.withBadge((StringHolder) null);
            drawer.updateItem(friendsDrawerItem);
        }
    }

    /**
     * Otto calls this only while the activity is registered, that is between onResume and onPause.
     */
    @Subscribe
    public void onNewFriendApplication(NewFriendApplicationEvent event) {
        updateFriendApplicationBadge();
    }

    public void checkVersionUpdate() {
        try {
            // The installed versionName is sent to the server. The reply is either "already
            // update" or the version string of a newer release.
            String currentPackageVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            SOAP11Request<SimpleStringResult> request = RequestUtil.getInstance(this)
                    .buildSimpleStringRequest(new CheckUpdateEnvelop(AuthUtil.getToken(this), currentPackageVersion));

            request.execute(new SOAP11Observer<SimpleStringResult>() {
                @Override
                public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                    if (request.getSOAPFault() != null) {
                        switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                            case ErrorNumber.TOKEN_INVALID:
                                Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                                AuthUtil.startAuth(MainActivity.this);
                                break;
                            case ErrorNumber.NO_RESULT:
                                Toast.makeText(getApplicationContext(), getString(R.string.text_error_fetching_info_error), Toast.LENGTH_SHORT).show();
                                break;
                            case ErrorNumber.SERVER_ERROR:
                                Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                    if (request.getResult() != null) {
                        String newPackageVersion = request.getResult().resultString;

                        // The match is case-insensitive. Any other reply, for example "2.1", is
                        // inserted into the update message and shown in the dialog.
                        if (!newPackageVersion.equalsIgnoreCase("already update")) {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setMessage(getString(R.string.text_info_version_update, newPackageVersion))
                                    .setPositiveButton(getString(R.string.title_button_update), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // The market scheme opens a store app. If no
                                                // activity handles it, the fallback opens a web
                                                // download page.
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=" + getPackageName())));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://app-download.example/apk_download.html")));
                                            }
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.title_button_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(true)
                                    .show();
                        }
                    }
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            // Without the current version the update check is skipped
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with onPause, so bus events arrive only while the activity is in
        // the foreground. The badge is refreshed here to show applications that arrived while it
        // was paused.
        BusUtil.getInstance().register(this);
        updateFriendApplicationBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusUtil.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // A pending load's own dismiss then does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The profile is reloaded for any result code, including a cancelled edit.
        if (requestCode == EDIT_INFO) {
            loadCurrentUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onToolbarLoaded(Toolbar toolbar) {
        // Each fragment supplies its own toolbar. Passing true to the drawer attaches the drawer
        // toggle to it.
        setSupportActionBar(toolbar);
        drawer.setToolbar(this, toolbar, true);
    }

    @Override
    public void onTitleChanged(String title) {
        // The action bar is null until a fragment has installed its toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
