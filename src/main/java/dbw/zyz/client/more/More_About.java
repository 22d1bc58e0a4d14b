package dbw.zyz.client.more;

import dbw.zyz.client.ts.TS_Activity;

// SKELETON: completed by the user centre issue
public class More_About extends TS_Activity {
}
