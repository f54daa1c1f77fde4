/*
 * Runs an assessment the way a user would. startQuiz opens the assessment menu and presses Start
 * on the first listed test, which in these tests is test 11. Each question is numbered "1)", "2)"
 * and so on, and its question and answers are shown in WebViews. answer ticks one box and presses
 * Next. After the last question a toast gives the score, and TestResultFragment shows the totals,
 * pass or fail, and a pie chart.
 */
package com.gardelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import com.gardelio.ui.fragment.AssesmentDetailFragment;
import com.gardelio.ui.fragment.TestResultFragment;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTestBase {
    /** Opens the assessment screen and starts the first test listed. */
    protected void startQuiz() {
        launch();
        menu(R.id.menu_assesment);
        waitFor(() -> rows(R.id.recyclerView).size() > 0);
        // findViewById finds the first btnStart in the list's tree, which belongs to the first
        // attached row.
        view(R.id.recyclerView).findViewById(R.id.btnStart).performClick();
        waitFor(() -> screen() instanceof AssesmentDetailFragment);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void answer(int answerId) {
        view(answerId).performClick();
        view(R.id.assesment_details_btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quizAsksEachQuestionScoresAndShowsTheResult() {
        startQuiz();
        // "1)" appears only after the questions have loaded.
        waitFor(() -> text(R.id.assesment_details_question).equals("1)"));
        assertEquals("Which needs full sun?", html(view(R.id.assesment_details_wvQuestion)));
        assertEquals("Fern", html(view(R.id.assesment_details_wvAnswerB)));
        assertFalse(((WebView) view(R.id.assesment_details_wvQuestion)).getSettings().getJavaScriptEnabled());
        view(R.id.assesment_details_AnswerB).performClick();
        // The answer boxes act as a single choice: ticking A clears B.
        view(R.id.assesment_details_AnswerA).performClick();
        assertFalse(((CheckBox) view(R.id.assesment_details_AnswerB)).isChecked());

        answer(R.id.assesment_details_AnswerA);
        assertEquals("2)", text(R.id.assesment_details_question));
        assertEquals("Carrots like which soil?", html(view(R.id.assesment_details_wvQuestion)));
        // Each new question starts with no box ticked.
        assertFalse(((CheckBox) view(R.id.assesment_details_AnswerA)).isChecked());
        answer(R.id.assesment_details_AnswerA);
        answer(R.id.assesment_details_AnswerB);

        // Answers A, A, B give two right out of three.
        assertEquals("You have scored 2 out of 3", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof TestResultFragment);
        assertEquals(Arrays.asList("3", "2", "1", "Pass"), Arrays.asList(text(R.id.assesment_result_tvTotalAns),
                text(R.id.assesment_result_tvRightAns), text(R.id.assesment_result_tvWrongAns),
                text(R.id.assesment_result_tvResult)));
        // A pass is shown in green.
        assertEquals(Color.GREEN, ((TextView) view(R.id.assesment_result_tvResult)).getCurrentTextColor());

        // Three seconds of looper time let the chart's animation run out, so it is drawn in its
        // final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        view(R.id.chart).draw(canvas);
        ShadowCanvas pie = shadowOf(canvas);
        assertEquals(2, pie.getArcPaintHistoryCount());
        // Two right out of three: 2/3 × 360 = 240 degrees green, and 1/3 × 360 = 120 degrees red.
        assertEquals(240f, pie.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(activity.getColor(R.color.colorGreen), pie.getDrawnArc(0).paint.getColor());
        assertEquals(120f, pie.getDrawnArc(1).sweepAngle, 0.01f);
        assertEquals(activity.getColor(R.color.colorRed), pie.getDrawnArc(1).paint.getColor());
        // The first text drawn on the chart is its caption.
        assertEquals("Exam Result", pie.getDrawnTextEvent(0).text);
    }

    @Test
    public void levelTestsAreListedAndATapReachesTheHost() {
        startQuiz();
        // Test 11 at level B lists its three questions.
        waitFor(() -> rows(R.id.recycler_view).size() > 0);
        assertEquals(Arrays.asList("Which needs full sun?", "Carrots like which soil?", "Where to water?"),
                rows(R.id.recycler_view));
        tap(R.id.recycler_view, 1);
        // HomeActivity builds this toast from the iTestID and iQueID parameters of the uri the
        // tapped row sends; row 1 gives question 2.
        assertEquals("Test 11, question 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passNeedsHalfTheAnswersRight() {
        launch();
        // Two answers with one right and one wrong is exactly half, which passes; it is not put on
        // the back stack, and idling commits it.
        activity.replaceFragment(TestResultFragment.newInstance(2, 1, 1), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pass", text(R.id.assesment_result_tvResult));
        activity.replaceFragment(TestResultFragment.newInstance(1, 0, 1), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        shadowOf(Looper.getMainLooper()).idle();
        // No right answer out of one fails, and the result is shown in red.
        assertEquals("Fail", text(R.id.assesment_result_tvResult));
        assertEquals(Color.RED, ((TextView) view(R.id.assesment_result_tvResult)).getCurrentTextColor());
    }
}
