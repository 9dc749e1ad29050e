package dorsabex.my.greco.com.mylibretto.utils;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Only logs. Returning false from onStartJob reports the work as done, and false from onStopJob
 * asks for no retry.
 */
public class LongRunningJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");

        // Answers the question: "Is there still work going on?"
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Answers the question "should this job be retried?"
        return false;
    }

}
