/*
 * Maps each language to a code string. Undefined shares English's "en" code, so the code alone
 * cannot tell those two apart.
 */
package com.tallavik.android.core;

public enum Language {
	Undefined("en"),
	German("de"),
	English("en"),
	Spanish("es"),
	French("fr"),
	FrenchCanadian("fr-CA"),
	Japanese("ja"),
	Korean("kr"),
	Portuguese("pt-BR"),
	Russian("ru"),
	ChineseSimplified("zh-CN"),
	ChineseTraditional("zh-TW");

	private final String m_copValue;

	Language(String copValue) {
		m_copValue = copValue;
	}

	public String GetCopValue() {
		return m_copValue;
	}
}
