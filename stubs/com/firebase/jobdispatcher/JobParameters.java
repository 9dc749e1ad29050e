// Stand-in for firebase-jobdispatcher: the description of a job handed to a JobService.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
