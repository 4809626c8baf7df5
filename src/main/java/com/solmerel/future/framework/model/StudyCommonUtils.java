/*
 * Turns server JSON into QuestionInfo lists, checks whether an answer exists or is correct, and
 * converts a question to and from Java-serialized bytes. Each JSON question goes through
 * parseQuestion, which reads the section first and then builds either one combined subjective
 * accessory or one choice accessory per entry. Questions left with nothing to answer are dropped.
 * parseLevelQuestionGroups feeds each level's embedded JSON string to parseQuestionList.
 */
package com.solmerel.future.framework.model;

import android.text.TextUtils;

import com.solmerel.future.framework.utils.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyCommonUtils {

	private final static String logTag = "StudyCommonLogic";

	/**
	 * Sets bit idx for each index, so [0, 2] and [2, 0] both give 0b101 = 5. A repeated index sets
	 * the same bit again, and because Java masks int shift counts to five bits, 32 sets the same
	 * bit as 0.
	 */
	public static int toBitMask(List<Integer> list) {
		int v = 0;
		for (Integer idx : list) {
			v |= 1 << idx;
		}

		return v;
	}

	/*
	 * 去除所有HTML标签
	 */
	private String stripMarkup(String ignore) {
		// 去除所有空白和换行
		ignore = Pattern.compile("\\s*|\t|\r|\n").matcher(ignore).replaceAll("");

		// Whitespace is removed before tags, so "<p> A </p>" becomes "<p>A</p>" and then "A". The
		// tag pattern removes everything from a "<" to the next ">".
		Pattern p_script;
		Matcher m_script;
		String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

		// 过滤html标签
		p_script = Pattern.compile(regEx_html);
		m_script = p_script.matcher(ignore);
		ignore = m_script.replaceAll("");
		return ignore;
	}

	/**
	 * Correctness depends on the accessory type. Single choice compares the chosen index with the
	 * key index, and multi-choice compares sizes and then bit masks. Subjective and correction
	 * answers are never correct here. A video answer is correct when its text is non-empty and not
	 * "0". Any other type, or null, is false.
	 */
	public static boolean isAnswerCorrect(AccessoryInfo info) {
		if (info instanceof ChoiceAccessoryInfo) {
			ChoiceAccessoryInfo cai = (ChoiceAccessoryInfo) info;
			return cai.getUserAnswerIndex() == cai.getAnswerIndex();
		}
		if (info instanceof MutiChoiceAccessoryInfo) {
			MutiChoiceAccessoryInfo mcai = (MutiChoiceAccessoryInfo) info;
			// With key [1, 2], the answer [2, 1] passes both checks, while [1] fails this size
			// check.
			if (mcai.getAnswerIndexArray().size() != mcai.getUserAnswerIndexArray().size()) {
				return false;
			}

			return toBitMask(mcai.getAnswerIndexArray()) == toBitMask(mcai.getUserAnswerIndexArray());
		}
		if (info instanceof SubjectiveAccessoryInfo) {
			return false;
		}
		if (info instanceof CorrectionAccessoryInfo) {
			return false;
		}
		if (info instanceof VideoAccessoryInfo) {
			VideoAccessoryInfo infoVideoAccessoryInfo = (VideoAccessoryInfo) info;
			if(TextUtils.isEmpty(infoVideoAccessoryInfo.getTextUserAnswer())||(infoVideoAccessoryInfo.getTextUserAnswer().equals("0"))){
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * An answer exists when the choice index is 0 or more (parsing starts it at -1), or the
	 * multi-choice list is non-empty. A subjective answer counts when it is offline or has a
	 * picture URL or text, and a correction or video answer when its text is non-empty. Null is
	 * false.
	 */
	public static boolean hasUserAnswer(AccessoryInfo info) {
		if (info instanceof ChoiceAccessoryInfo) {
			ChoiceAccessoryInfo cai = (ChoiceAccessoryInfo) info;
			return cai.getUserAnswerIndex() >= 0;
		}
		if (info instanceof MutiChoiceAccessoryInfo) {
			MutiChoiceAccessoryInfo mcai = (MutiChoiceAccessoryInfo) info;
			return mcai.getUserAnswerIndexArray().size() > 0;
		}
		if (info instanceof SubjectiveAccessoryInfo) {
			SubjectiveAccessoryInfo sai = (SubjectiveAccessoryInfo) info;
			return sai.isOfflineAnswer() || !TextUtils.isEmpty(sai.getUserAnswerUrl()) || !TextUtils.isEmpty(sai.getTextUserAnswer());
		}
		if (info instanceof CorrectionAccessoryInfo) {
			CorrectionAccessoryInfo cai = (CorrectionAccessoryInfo) info;
			return !TextUtils.isEmpty(cai.getTextUserAnswer());
		}
		if (info instanceof VideoAccessoryInfo) {
			VideoAccessoryInfo infoVideoAccessoryInfo = (VideoAccessoryInfo) info;
			if(!TextUtils.isEmpty(infoVideoAccessoryInfo.getTextUserAnswer()))
				   return true;
		}

		return false;
	}

	/**
	 * The key starts at index 0, so when no option matches the answer the first option counts as
	 * correct. Null is returned for a missing or empty options array, and the caller then skips
	 * this accessory.
	 */
	private AccessoryInfo parseChoiceAccessory(JSONObject accessoryObject, String answer) throws JSONException {
		ChoiceAccessoryInfo acc = new ChoiceAccessoryInfo();
		acc.setAnswerIndex(0);
		acc.setUserAnswerIndex(-1);
		acc.setDesc(accessoryObject.optString("desc", ""));

		JSONArray optionsObject = accessoryObject.optJSONArray("options");
		if (optionsObject == null || optionsObject.length() == 0) {
			return null;
		}

		ArrayList<OptionInfo> options = new ArrayList<OptionInfo>();
		for (int j = 0; j < optionsObject.length(); j++) {
			OptionInfo opt = parseOption(optionsObject.getJSONObject(j));
			if (opt == null) {
				continue;
			}

			// The id and answer are compared after stripMarkup, so whitespace and tags do not
			// matter. If several options match, the last match sets the index.
			if (opt.getId()!= null && stripMarkup(opt.getId()).equals(stripMarkup(answer))) {
				acc.setAnswerIndex(options.size());
			}

			opt.setIndex(options.size());
			options.add(opt);
		}

		acc.setOptions(options);
		// This is the raw JSON array length, not the number of kept options.
		acc.setOptionsSize(optionsObject.length());
		return acc;
	}

	private OptionInfo parseOption(JSONObject option) {
		OptionInfo opt = new OptionInfo();
		opt.setDesc(option.optString("desc", ""));
		opt.setId(option.optString("id", ""));
		return opt;
	}

	/**
	 * Returns null when there is no content object or no accessories array. For choice questions
	 * it also returns null when no accessory parsed. The section is read first because it decides
	 * between the subjective path and the choice path.
	 */
	private QuestionInfo parseQuestion(JSONObject questionObject, int idx) throws JSONException {
		QuestionInfo question = new QuestionInfo();

		question.setIndex(idx);

		question.setAnalysisHtml(questionObject.optString("analysisHtml", ""));
		question.setIsMultiTopic(questionObject.optBoolean("multiTopic", false));
		question.setQuestionCount(questionObject.optInt("questionCount", 0));
		question.setTopicId(questionObject.optString("topicId", ""));
		question.setVersion(questionObject.optString("version", "1"));
		question.setIsCollect(questionObject.optBoolean("isCollect", false));
		question.setPaperName(questionObject.optString("paperName", ""));
		question.setAnsweredCount(questionObject.optInt("answeredCount", 0));

		if (questionObject.has("section")) {
			SectionInfo section = parseSection(questionObject.getJSONObject("section"));
			question.setSection(section);
		}

		if (!questionObject.has("content")) {
			return null;
		}

		JSONObject contentObject = questionObject.getJSONObject("content");

		if (contentObject.has("material")) {
			String material = contentObject.optString("material", "");
			question.setMaterial(material);
		}
		JSONArray accessoriesObject = contentObject.optJSONArray("accessories");

		if (accessoriesObject == null || accessoriesObject.length() == 0) {
			return null;
		}
		JSONArray anwsersObject = questionObject.optJSONArray("optionAnswer");
		ArrayList<AccessoryInfo> accessories = new ArrayList<AccessoryInfo>();
		String answerHtml = null;

		// A subjective question becomes one accessory. Its description is the material, then each
		// entry's desc and its options as "id. desc", with each piece closed by "<p></p>". The key
		// comes from answerHtml, and optionAnswer is not read.
		if (question.getSection() != null && question.getSection().isSubjective()) {
			StringBuilder sbHtml = new StringBuilder(question.getMaterial());
			SubjectiveAccessoryInfo subjectiveAccessory = new SubjectiveAccessoryInfo();
			subjectiveAccessory.setAccessoryIndex(0);

			answerHtml = questionObject.optString("answerHtml", "");
			subjectiveAccessory.setAnswer(answerHtml);

			for (int j = 0; j < accessoriesObject.length(); j++) {
				JSONObject accItem = accessoriesObject.getJSONObject(j);
				String desc = accItem.optString("desc");
				sbHtml.append(desc);
				sbHtml.append("<p></p>");

				JSONArray options = accItem.optJSONArray("options");
				if (options == null || options.length()  <= 0) {
					continue;
				}

				for (int k = 0; k < options.length(); k++) {
					OptionInfo opt = parseOption(options.getJSONObject(k));

					if (opt == null) {
						continue;
					}
					sbHtml.append(opt.getId());
					sbHtml.append(". ");
					// An option text that is missing or is the literal string "null" is written as
					// empty.
					String descContent = (opt.getDesc() == null || opt.getDesc().equals("null")) ? "" : opt.getDesc();
					sbHtml.append(descContent);
					sbHtml.append("<p></p>");
				}
			}
			subjectiveAccessory.setDesc(sbHtml.toString());
			subjectiveAccessory.setIsMultiTopic(false);
			subjectiveAccessory.setOptionsSize(0);
			subjectiveAccessory.setTopicId(question.getTopicId());
			accessories.add(subjectiveAccessory);
		} else {
			for (int i = 0; i < accessoriesObject.length(); i++) {

				// The key for accessory i is the answer field of optionAnswer entry i. It is empty
				// when that entry or the whole array is absent.
				String answer = (anwsersObject != null && anwsersObject.optJSONObject(i) != null) ? anwsersObject.optJSONObject(i).optString("answer", "") : "";

				AccessoryInfo acc = parseChoiceAccessory(accessoriesObject.getJSONObject(i), answer);

				if (acc == null) {
					continue;
				}

				acc.setTopicId(question.getTopicId());
				acc.setTopicIndex(idx);
				// The accessory index counts only accepted accessories, while the topic index is
				// the question's own index.
				acc.setAccessoryIndex(accessories.size());
				acc.setIsMultiTopic(question.getIsMulitTopic());

				accessories.add(acc);
			}
			if (accessories.isEmpty()) {
				return null;
			}
		}

		question.setAccessories(accessories);

		return question;
	}

	private SectionInfo parseSection(JSONObject sectionObject) {
		SectionInfo section = new SectionInfo();
		section.setCategoryCode(sectionObject.optString("categoryCode", ""));
		section.setCategoryName(sectionObject.optString("categoryName", ""));
		section.setCode(sectionObject.optString("code", ""));
		section.setName(sectionObject.optString("name", ""));
		section.setSort(sectionObject.optInt("sort", 1));
		section.setSubjective(sectionObject.optBoolean("isSubjective", false));

		return section;
	}

	/**
	 * Reads bytes written by serializeQuestion and returns null on any class or stream error.
	 */
	public QuestionInfo deserializeQuestion(byte[] bytes) {
		try {
			ByteArrayInputStream bis = null;
			ObjectInputStream ois = null;

			bis = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(bis);
			QuestionInfo question = (QuestionInfo) ois.readObject();
			ois.close();
			bis.close();
			return question;
		} catch (ClassNotFoundException e1) {
		} catch (IOException e1) {
		}

		return null;
	}

	/**
	 * Expects an object holding a topicList array. Returns null for empty input or any JSON error,
	 * including a missing topicList. Question indexes follow their place in the result.
	 */
	public ArrayList<QuestionInfo> parseQuestionsByTopicList(String info) {
		if (TextUtils.isEmpty(info)) {
			return null;
		}

		ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
		try {
			JSONObject jsonObj = new JSONObject(info);
			JSONArray questionsObject = jsonObj.getJSONArray("topicList");

			for (int j = 0; j < questionsObject.length(); j++) {
				QuestionInfo question = parseQuestion(questionsObject.getJSONObject(j), questions.size());
				if (question != null) {
					questions.add(question);
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return questions;

	}

	/**
	 * Never returns null. On a JSON error it keeps the questions parsed before the error, or
	 * returns an empty list. The whole input is written to the debug log.
	 */
	public ArrayList<QuestionInfo> parseQuestionList(String jsonStr) {
		Logger.debug(logTag, "parseJosnToQuestions jsonStr = " + jsonStr);
		ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
		try {
			JSONArray questionsObject = new JSONArray(jsonStr);
			for (int i = 0; i < questionsObject.length(); i++) {

				QuestionInfo question = parseQuestion(questionsObject.getJSONObject(i), questions.size());
				if (question != null) {
					questions.add(question);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return questions;
	}

	/**
	 * Returns an empty list for empty input or an empty array. Returns null if any entry lacks
	 * currentLevel, knowledgeCode or topicMap, or has a non-numeric level.
	 */
	public List<LevelQuestionGroup> parseLevelQuestionGroups(String jsonStr) {
		List<LevelQuestionGroup> groups = new ArrayList<LevelQuestionGroup>();

		if (TextUtils.isEmpty(jsonStr)) {
			return groups;
		}

		try {
			JSONArray arrays = new JSONArray(jsonStr);
			if (arrays.length() == 0) {
				return groups;
			}

			for (int i = 0; i < arrays.length(); i++) {
				LevelQuestionGroup group = new LevelQuestionGroup();
				JSONObject obj = arrays.getJSONObject(i);

				String level = obj.getString("currentLevel");
				int curLevel = Integer.parseInt(level);
				group.setLevel(curLevel);
				group.setKnowledgeCode(obj.getString("knowledgeCode"));

				JSONObject topicMapObj = obj.getJSONObject("topicMap");
				// A key is "0" plus the level, so level 3 reads "03" and its neighbours "02" and
				// "04"; level 10 gives "010".
				String curLevelKey = "0" + curLevel;
				String prevLevelKey = "0" + (curLevel - 1);
				String nextLevelKey = "0" + (curLevel + 1);

				// Neighbours load only within 0 to 5. At level 0 the previous list stays unset,
				// and at level 5 the next list stays unset, because the clamped level equals the
				// current one.
				int prevLevel = curLevel - 1;
				if (prevLevel < 0) {
					prevLevel = curLevel;
				}
				int nextLevel = curLevel + 1;
				if (nextLevel > 5) {
					nextLevel = curLevel;
				}
				
				// Each topicMap value is itself a JSON array string. A missing key yields an empty
				// string and leaves the list unset.
				String jsonVal = topicMapObj.optString(curLevelKey);
				if (!TextUtils.isEmpty(jsonVal)) {
					List<QuestionInfo> questions = parseQuestionList(jsonVal);
					if (questions != null) {
						group.setCurrentQuestions(questions);
					}
				}
				
				if (prevLevel != curLevel) {
					jsonVal = topicMapObj.optString(prevLevelKey);
					if (!TextUtils.isEmpty(jsonVal)) {
						List<QuestionInfo> questions = parseQuestionList(jsonVal);
						if (questions != null) {
							group.setPrevQuestions(questions);
						}
					}
				}
				
				if (nextLevel != curLevel) {
					jsonVal = topicMapObj.optString(nextLevelKey);
					if (!TextUtils.isEmpty(jsonVal)) {
						List<QuestionInfo> questions = parseQuestionList(jsonVal);
						if (questions != null) {
							group.setNextQuestions(questions);
						}
					}
				}
				
				groups.add(group);
			}

		} catch (Exception e) {
			return null;
		}
		return groups;
	}

	/**
	 * Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the written
	 * data. Any IOException, such as a NotSerializableException, yields null.
	 */
	public byte[] serializeQuestion(QuestionInfo question) {
		try {
			ByteArrayOutputStream bos = null;
			ObjectOutputStream oos = null;
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);

			oos.writeObject(question);
			oos.close();

			bos.close();

			return bos.toByteArray();
		} catch (IOException e) {
		}
		return null;
	}

}
