/*
 * Lists the fixed set of activity kinds as plain enum constants with no fields or behavior.
 */
package com.solmerel.future.framework.model;

public enum ActivityType {
	Study, Collect, Parse, CardStudy, HomeWork, Summary, KnowledgePass, PK,Vacation,TopicParse
}
