/*
 * Reads the question data XML into a list of categories, each holding stages that each hold
 * levels, and writes that tree back to a private file. loadStages runs a SAX parse with this
 * object as handler: startElement builds a fresh Category, Stage or Level from the element's
 * attributes, and endElement attaches it by position. When a saved copy exists, it is parsed first
 * and the bundled resource second. New entries from the resource are appended, while existing
 * levels take the resource's text but keep their saved pass flags. saveAll serializes the current
 * tree, pass flags included, to that saved copy.
 */
package com.helper;

import android.content.Context;
import android.util.Xml;

import com.EvdaRo.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;
import org.xmlpull.v1.XmlSerializer;

public class GameParser extends DefaultHandler {

	/**
	 * Root of the tree; loadStages appends to it and never clears it.
	 */
	public ArrayList<Category> categories = new ArrayList<Category>();
	Category currentCategory;
	Stage currentStage;
	Level currentLevel;
	/**
	 * Counts of closed category, stage and level elements in the current parse, giving each
	 * element's position in categories so new entries can be told from existing ones.
	 */
	int currentCategoryId = 0, currentStageId = 0,
			currentLevelId = 0;

	StringBuffer currentValue = null;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentValue = new StringBuffer();

		// Elements are matched on localName ignoring case, and other elements are ignored.
		if (localName.equalsIgnoreCase("category")) {
			currentCategory = new Category();
			currentCategory.id = attributes.getValue("id");
			currentCategory.name = attributes.getValue("name");
			currentCategory.desc = attributes.getValue("desc");
			// Stage positions restart within each category, as level positions do within each
			// stage.
			currentStageId = 0;
		} else if (localName.equalsIgnoreCase("stage")) {
			currentStage = new Stage();
			currentStage.id = attributes.getValue("id");
			// The pass attribute must be present and numeric, or Integer.parseInt throws; any
			// nonzero value means passed.
			currentStage.pass = Integer.parseInt(attributes.getValue("pass")) != 0;
			currentLevelId = 0;
		} else if (localName.equalsIgnoreCase("level")) {
			currentLevel = new Level();
			currentLevel.id = attributes.getValue("id");
			currentLevel.question = attributes.getValue("question");
			currentLevel.answer = attributes.getValue("answer");
			currentLevel.answerDetails = attributes.getValue("answerDetails");
			currentLevel.pass = Integer.parseInt(attributes.getValue("pass")) != 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("category")) {
			// Only a category beyond the current list is added; for example, with two saved
			// categories the bundled pass adds just its third, since index 2 equals size 2.
			if (currentCategoryId == categories.size()) {
				categories.add(currentCategory);
			}
			currentCategoryId++;
		} else if (localName.equalsIgnoreCase("stage")) {
			// In the first parse the open category is not in the list yet, because it is added
			// when it closes, so stages go to currentCategory. In the overlay pass they go to the
			// matching existing category only if they are new there.
			if (currentCategoryId < categories.size()) {
				if (currentStageId == categories.get(currentCategoryId).stages.size()) {
					categories.get(currentCategoryId).stages.add(currentStage);
				}
			} else {
				currentCategory.stages.add(currentStage);
			}
			currentStageId++;
		} else if (localName.equalsIgnoreCase("level")) {
			// For an existing stage, a new level is appended or the level at the same position
			// gets the new text while keeping its saved pass flag; otherwise the level joins
			// currentStage, which is attached when the stage closes.
			if (currentCategoryId < categories.size() && currentStageId < categories.get(currentCategoryId).stages.size()) {
				if (currentLevelId == categories.get(currentCategoryId).stages.get(currentStageId).levels.size()) {
					categories.get(currentCategoryId).stages.get(currentStageId).levels.add(currentLevel);
				} else {
					categories.get(currentCategoryId).stages.get(currentStageId).levels.get(currentLevelId).question = currentLevel.question;
					categories.get(currentCategoryId).stages.get(currentStageId).levels.get(currentLevelId).answer = currentLevel.answer;
					categories.get(currentCategoryId).stages.get(currentStageId).levels.get(currentLevelId).answerDetails = currentLevel.answerDetails;
				}
			}else{
				currentStage.levels.add(currentLevel);
			}
			currentLevelId++;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		currentValue.append(ch, start, length);
	}

	public synchronized void loadStages(Context c) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
        // ParserAdapter presents the SAX1 parser as an XMLReader, which reports local names to
        // this handler.
        ParserAdapter pa = new ParserAdapter(sp.getParser());
        pa.setContentHandler(this);

		InputSource is = new InputSource(c.getResources().openRawResource(R.raw.words));

		File root =  c.getFilesDir();
		File dir = new File (root.getAbsolutePath());
		if(!dir.exists()){
			dir.mkdirs();
		}
        File file = new File(dir,".words.xml");
		// With no saved file or an empty one, only the bundled resource is parsed; otherwise the
		// saved file is read first and the bundled one is merged over it.
		if(file.exists()){
			if(file.length()==0){
				pa.parse(is);//load default XML
			}else{
				is = new InputSource(new FileInputStream(file));
				pa.parse(is);//load changed XML

				// Positions must restart at zero so bundled entries line up with the saved ones;
				// otherwise the counters would continue past them.
				currentCategoryId = 0;
				currentStageId = 0;
				currentLevelId = 0;

				//load new words from raw/words.xml file
				is = new InputSource(c.getResources().openRawResource(
						R.raw.words));
				pa.parse(is);
			}
		}else{
			pa.parse(is);//load default XML
		}
		// Runs after the merge, so the level order differs on each load.
		shuffle();
	}

	public void saveAll(Context c) {
		XmlSerializer serializer = Xml.newSerializer();
		// The whole document is built in memory first, so a serialization error throws before the
		// file is opened and the existing copy is not truncated.
		StringWriter writer = new StringWriter();

		BufferedWriter out = null;
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "categories");
			for (int w = 0; w < categories.size(); w++) {
				serializer.startTag("", "category");
				// String.valueOf writes a null field as the text null.
				serializer.attribute("", "id", String.valueOf(categories.get(w).id));
				serializer.attribute("", "name",String.valueOf(categories.get(w).name));
				serializer.attribute("", "desc",String.valueOf(categories.get(w).desc));

				for (int i = 0; i < categories.get(w).stages.size(); i++) {
					serializer.startTag("", "stage");
					serializer.attribute("", "id",String.valueOf(categories.get(w).stages.get(i).id));
					// Pass is stored as 1 or 0, which startElement reads back with parseInt != 0.
					if (categories.get(w).stages.get(i).pass) {
						serializer.attribute("", "pass", "1");
					} else {
						serializer.attribute("", "pass", "0");
					}

					for (int j = 0; j < categories.get(w).stages.get(i).levels.size(); j++) {
						serializer.startTag("", "level");
						serializer.attribute("", "id",String.valueOf(categories.get(w).stages.get(i).levels.get(j).id));
						serializer.attribute("", "question",categories.get(w).stages.get(i).levels.get(j).question);
						serializer.attribute("", "answer",categories.get(w).stages.get(i).levels.get(j).answer);
						serializer.attribute("", "answerDetails",categories.get(w).stages.get(i).levels.get(j).answerDetails);

						if (categories.get(w).stages.get(i).levels.get(j).pass) {
							serializer.attribute("", "pass", "1");
						} else {
							serializer.attribute("", "pass", "0");
						}
						serializer.endTag("", "level");
					}
					serializer.endTag("", "stage");
				}
				serializer.endTag("", "category");
			}
			serializer.endTag("", "categories");
			serializer.endDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		File root =  c.getFilesDir();

		try {
            // FileOutputStream replaces the previous contents of .words.xml in the files
            // directory.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(root.getAbsolutePath() + File.separator + ".words.xml")));
            out.write(writer.toString());
            // Closed here as well, so a failed final flush is thrown like a failed write.
            out.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// A second close after a successful one does nothing; errors here are dropped so they
			// cannot replace an earlier exception.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Reorders levels within each stage in place, while categories and stages keep their order.
	 */
	public void shuffle() {
		for (int i = 0; i < categories.size(); i++) {
			for (int j = 0; j < categories.get(i).stages.size(); j++) {
				Collections.shuffle(categories.get(i).stages.get(j).levels);
			}
		}
	}
}
