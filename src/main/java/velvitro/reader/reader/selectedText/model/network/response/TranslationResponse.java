package velvitro.reader.reader.selectedText.model.network.response;

import json.JsonKey;

/**
 * Translation result filled from JSON by the keys on each field; a key absent from the payload
 * leaves its field null.
 */
public class TranslationResponse {
    @JsonKey("detectedLanguage")
    String detectedLanguage;

    /**
     * Languages listed by the response, each carrying a code and a display name.
     */
    @JsonKey("languages")
    Language[] languages;

    @JsonKey("targetLanguage")
    String targetLanguage;

    @JsonKey("translatedText")
    String translatedText;

    @JsonKey("word")
    String word;

    public String getDetectedLanguage() {
        return detectedLanguage;
    }

    public Language[] getLanguages() {
        return languages;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getWord() {
        return word;
    }

    public static class Language {
        @JsonKey("language")
        String language;

        @JsonKey("name")
        String name;

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }
    }
}
