package dbw.zyz.client.user;

import dbw.zyz.client.ts.TS_Activity;

// SKELETON: completed by the profile issue
public class ModifyUserActivity extends TS_Activity {
}
