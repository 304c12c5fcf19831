/*
 * Launches MainActivity as on a first start and checks that home shows the demo form with none of
 * its six fields answered. It then prints the whole semantics tree.
 */
package art.dinkel.paperform

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Starts the app as its launcher does and prints the home screen (README: `mvn -B test -Dtest=StartTest`). */
@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstStartShowsHomeWithTheDemoForm() {
        rule.onNodeWithText("Papierbogen ausfüllen").assertIsDisplayed()
        rule.onNodeWithText("Aufnahmebogen · Demo").assertExists()
        rule.onNodeWithText("0 von 6 Feldern beantwortet").assertExists()
        // maxDepth Int.MAX_VALUE prints every level; the printed output is for reading only and is
        // not asserted.
        println(rule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }
}
