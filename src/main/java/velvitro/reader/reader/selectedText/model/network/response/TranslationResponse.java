/*
 * Holds the translation reply, filled by Gson from JSON keys that match each annotation. It
 * carries the source word, the translated text, the target and detected languages, and a list of
 * language code and name pairs.
 */
package velvitro.reader.reader.selectedText.model.network.response;

import com.google.gson.annotations.SerializedName;

public class TranslationResponse {
    @SerializedName("detectedLanguage")
    String detectedLanguage;

    @SerializedName("languages")
    Language[] languages;

    @SerializedName("targetLanguage")
    String targetLanguage;

    @SerializedName("translatedText")
    String translatedText;

    @SerializedName("word")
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

    /**
     * Each entry pairs a language code, read from the "language" key, with a readable name, read
     * from the "name" key.
     */
    public static class Language {
        @SerializedName("language")
        String language;

        @SerializedName("name")
        String name;

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }
    }
}
