package review;

import android.content.Intent;
import android.net.Uri;

import app.ui.main.RatingPromptAction;

import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;

/**
 * Gets the result of requestReviewFlow(): launches the in-app review flow, or, when the request
 * failed, opens the app's Play Store listing. The rate action runs after either. Kind 4 is the
 * only kind.
 */
public final class ReviewFlowAction implements OnCompleteListener<ReviewInfo> {
    public final L1_2 reviewManager;
    public final MainActivity activity;
    public final RatingPromptAction action;
    public final int kind;

    public ReviewFlowAction(L1_2 reviewManager, MainActivity activity, RatingPromptAction action, int kind) {
        this.reviewManager = reviewManager;
        this.activity = activity;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewManager.p.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(done -> action.invoke());
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
            action.invoke();
        }
    }
}
