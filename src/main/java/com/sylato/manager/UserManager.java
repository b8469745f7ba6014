/*
 * Keeps the current User in a lazily created singleton. getUser never returns null: it creates an
 * empty User on first use or after setUser(null).
 */
package com.sylato.manager;

public class UserManager {
    private UserManager() {
    }

    private static UserManager mUserManager;

    public static UserManager getInstance() {
        if (mUserManager == null) {
            synchronized (UserManager.class) {
                if (mUserManager == null) {
                    mUserManager = new UserManager();
                }
            }
        }
        return mUserManager;
    }

    private User mUser;

    public User getUser() {
        if (mUser == null) {
            mUser = new User();
        }
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    public static class User {
        private String userName;

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Clears only the name. The User object stays in UserManager, so getUser keeps returning
         * it.
         */
        public void logout() {
            userName = null;
        }
    }
}
