/*
 * These tests check that saved progress outlives a restart. restart builds a new GameParser and
 * runs loadStages on the application, as a fresh start does, so each assertion reads only what was
 * kept on disk. A pass flag and a category name come from the saved file. Level count and question
 * text come from the bundled words, and an empty save file falls back to the bundled tree.
 */
package com.EvdaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.helper.GameParser;
import com.helper.Stage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 11: pass flags are saved to .words.xml and read back on the next start, merged with the
 * bundled words.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	static GameParser restart() throws Exception {
		GameParser parser = new GameParser();
		parser.loadStages(RuntimeEnvironment.getApplication());
		return parser;
	}

	@Test
	public void aPassedStageIsStillPassedAfterARestart() throws Exception {
		// Seven passes already counted, so one right answer makes the eighth and passes stage
		// index 1 of the first category.
		MainActivity m = Play.question(1, 7, 0);
		Play.answer(m, true);

		GameParser parser = restart();
		assertEquals(7, parser.categories.size());
		assertTrue(parser.categories.get(0).stages.get(1).pass);
		assertFalse(parser.categories.get(0).stages.get(2).pass);
		assertFalse(parser.categories.get(1).stages.get(1).pass);
	}

	@Test
	public void savedTreeTakesNewBundledWordsAndAnEmptySaveReadsTheBundledOnes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Stage saved = UIAplication.sp.categories.get(2).stages.get(0);
		saved.pass = true;
		// The saved stage gets one level fewer and one changed question, so the merge can be seen
		// to take levels from the bundle.
		saved.levels.remove(3);
		saved.levels.get(0).question = "old text";
		UIAplication.sp.categories.get(2).name = "Saved name";
		UIAplication.sp.saveAll(app);

		GameParser parser = restart();
		Stage merged = parser.categories.get(2).stages.get(0);
		assertTrue(merged.pass);
		assertEquals(4, merged.levels.size());
		assertEquals("Saved name", parser.categories.get(2).name);
		for (int i = 0; i < 4; i++) {
			assertFalse("old text".equals(merged.levels.get(i).question));
		}

		// Deleting and recreating the file leaves an empty save, which must read as the bundled
		// tree with no stage passed.
		new File(app.getFilesDir(), ".words.xml").delete();
		new File(app.getFilesDir(), ".words.xml").createNewFile();
		parser = restart();
		assertFalse(parser.categories.get(2).stages.get(0).pass);
		assertEquals(3, parser.categories.get(6).stages.size());
	}
}
