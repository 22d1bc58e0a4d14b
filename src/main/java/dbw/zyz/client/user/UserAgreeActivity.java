package dbw.zyz.client.user;

import dbw.zyz.client.ts.TS_Activity;

// SKELETON: completed by the login issue
public class UserAgreeActivity extends TS_Activity {
}
