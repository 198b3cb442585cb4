// Stand-in for firebase-jobdispatcher's JobParameters; the jobs read nothing from it.
package com.firebase.jobdispatcher;

public class JobParameters {
}
