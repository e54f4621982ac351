package com.teltetia.global;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.teltetia.data.maper.AccountMapper;
import com.teltetia.data.model.Account;
import com.teltetia.data.model.Child;
import com.teltetia.data.model.Limits;
import com.teltetia.data.model.User;
import com.teltetia.data.model.chatUser.ProfileType;
import com.teltetia.data.model.news.CompleteScope;
import com.teltetia.service.PushNotificationsService;
import com.teltetia.ui.BaseActivity;
import com.teltetia.ui.activity.cgu.UserData;
import com.teltetia.ui.activity.login.LoginActivity;
import com.teltetia.ui.activity.main.MainActivity;
import com.teltetia.ui.activity.manager.model.ManagerScope;
import com.teltetia.ui.activity.topics.model.TopicsScope;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the logged-in account and the scopes fetched after login. The account is kept as JSON in
 * the default shared preferences, so a restarted app finds the user still logged in.
 */
public class UserManager {

    private static final String ACCOUNT_KEY = "account";

    @NonNull
    private Account currentAccount = new Account();
    @Nullable
    private ManagerScope managerScope;
    @NonNull
    private Limits limits = new Limits();
    @Nullable
    private Map<String, Map<String, Map<String, CompleteScope>>> pollScope;
    @Nullable
    private TopicsScope chatScope;

    public static UserManager newInstance() {
        UserManager userManager = new UserManager();
        String json = userManager.getSharedPreferences().getString(ACCOUNT_KEY, null);
        if (json != null) {
            Account account = Global.Companion.getGson_no_naming().fromJson(json, Account.class);
            if (account != null) {
                userManager.currentAccount = account;
            }
        }
        return userManager;
    }

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(TeltetiaApplication.Companion.getInstance());
    }

    @NonNull
    public Account getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(@NonNull Account currentAccount) {
        this.currentAccount = currentAccount;
    }

    public void saveAccount() {
        getSharedPreferences().edit()
                .putString(ACCOUNT_KEY, Global.Companion.getGson_no_naming().toJson(currentAccount))
                .apply();
    }

    public boolean isAlreadyLoggedIn() {
        return currentAccount.getUser() != null;
    }

    /**
     * The child the guardian is looking at: the position saved under "child" + user id when the child was chosen
     * (an account fetched again starts at 0), else User.currentChildPos; an empty Child when there is none.
     */
    @NonNull
    public Child getCurrentChildInstance(Context context) {
        User user = currentAccount.getUser();
        if (user != null && context != null) {
            String key = MainActivity.CHILD_SELECTED_KEY + user.getId();
            user.setCurrentChildPos(context.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, user.getCurrentChildPos()));
        }
        Child child = user == null ? null : user.getCurrentChild();
        return child == null ? new Child() : child;
    }

    /**
     * Guardians are in their current child's school; others in the school chosen in SchoolListActivity
     * (the position stored under "school" + user id), else their first school.
     */
    public int getCurrentSchoolId(Context context) {
        User user = currentAccount.getUser();
        if (user == null) {
            return 0;
        }
        if (user.getProfileType() == ProfileType.GUARDIAN) {
            return getCurrentChildInstance(context).getSchoolId();
        }
        String key = MainActivity.SCHOOL_SELECTED_KEY + user.getId();
        int position = context.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, 0);
        if (position >= 0 && position < user.getSchools().size()) {
            return user.getSchools().get(position).getId();
        }
        return user.getSchoolId();
    }

    /**
     * The chatEnabled option of the user's chat scope; off while the scope or the option is missing.
     */
    public boolean isChatEnabled() {
        if (chatScope == null || chatScope.getChatUser() == null
                || chatScope.getChatUser().getChatUserOptions() == null
                || chatScope.getChatUser().getChatUserOptions().getJsonb() == null) {
            return false;
        }
        return Boolean.TRUE.equals(chatScope.getChatUser().getChatUserOptions().getJsonb().getChatEnabled());
    }

    @Nullable
    public ManagerScope getManagerScope() {
        return managerScope;
    }

    public void setManagerScope(@Nullable ManagerScope managerScope) {
        this.managerScope = managerScope;
    }

    @NonNull
    public Limits getLimits() {
        return limits;
    }

    public void setLimits(@NonNull Limits limits) {
        this.limits = limits;
    }

    @Nullable
    public Map<String, Map<String, Map<String, CompleteScope>>> getPollScope() {
        return pollScope;
    }

    public void setPollScope(@Nullable Map<String, Map<String, Map<String, CompleteScope>>> pollScope) {
        this.pollScope = pollScope;
    }

    @Nullable
    public TopicsScope getChatScope() {
        return chatScope;
    }

    public void setChatScope(@Nullable TopicsScope chatScope) {
        this.chatScope = chatScope;
    }

    /**
     * Fetches me-with-meta again and keeps the account's brand and modules.
     */
    public void reloadCurrentUserFromServer(Context context) {
        TeltetiaApplication.Companion.getGlobalInstance().apiClient.meWithMeta().enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(@NonNull Call<UserData> call, @NonNull Response<UserData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Account account = AccountMapper.INSTANCE.meWithMetaToAccount(response.body());
                    account.setBrand(currentAccount.getBrand());
                    account.setModules(currentAccount.getModules());
                    if (currentAccount.getUser() != null && account.getUser() != null) {
                        account.getUser().setCurrentChildPos(currentAccount.getUser().getCurrentChildPos());
                    }
                    currentAccount = account;
                    saveAccount();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserData> call, @NonNull Throwable t) {
            }
        });
    }

    public void logout(Context context) {
        logout(context, false);
    }

    /**
     * Forgets the server's cookies and the saved account, then opens the login screen as the only
     * activity. The user's own logout (fromUser) also forgets the scopes fetched at login.
     */
    public void logout(Context context, boolean fromUser) {
        unregisterDevice(context);
        if (Global.cookieJarTeltetia != null) {
            Global.cookieJarTeltetia.clear();
            Global.cookieJarTeltetia.clearSession();
        }
        currentAccount = new Account();
        managerScope = null;
        if (fromUser) {
            pollScope = null;
            chatScope = null;
            limits = new Limits();
        }
        getSharedPreferences().edit().remove(ACCOUNT_KEY).apply();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(BaseActivity.LAUNCHING_FLAGS);
        context.startActivity(intent);
    }

    /**
     * Removes this install's push token from the server (PushNotificationsService registered it under
     * its install id).
     */
    private void unregisterDevice(Context context) {
        String identification = context.getSharedPreferences(PushNotificationsService.PREF_UNIQUE_ID, Context.MODE_PRIVATE)
                .getString(PushNotificationsService.PREF_UNIQUE_ID, null);
        if (identification == null) return;
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token ->
                TeltetiaApplication.Companion.getGlobalInstance().apiClient()
                        .deleteRegistrationID(token, "gcm", context.getPackageName(), identification)
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {}

                            @Override
                            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {}
                        }));
    }
}
