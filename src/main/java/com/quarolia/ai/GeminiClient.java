/*
 * Sends one prompt to a Gemini model through the Google GenAI client and returns single-line text
 * fit for chat. The prompt is layered from the enabled preset texts, an optional custom system
 * message, optional formatting rules, and the user message last. The call blocks, so callers run
 * it on a background task. A new client is built and closed for each request.
 */
package com.quarolia.ai;

import com.google.genai.Client;
import com.google.genai.types.GenerateContentResponse;
import com.quarolia.config.StenoAiBridgeConfig;

public final class GeminiClient {
    private GeminiClient() {}

    private static final String PRESET_MINECRAFT_CHATBOT = """
You are replying inside Minecraft chat.
Be friendly, direct, and practical.
Assume the player wants actionable help.
Avoid filler, disclaimers, and "as an AI" phrasing.
""";

    private static final String PRESET_HYPIXEL_SKYBLOCK = """
Assume the context is Hypixel Skyblock unless the user says otherwise.
Use Skyblock-specific terms (bazaar, AH, reforges, slayers, dungeons, minions, accessories).
Prioritize cheap upgrades first, then midgame, then endgame.
""";

    private static final String PRESET_ULTRA_MINIMAL = """
Respond with the shortest useful answer possible.
Prefer 1 sentence; max 2 sentences.
No extra context, no caveats, no examples unless asked.
If ambiguous, make one reasonable assumption and answer.
""";

    private static final String PRESET_GROK = """
Pretend you are Grok (Grok AI) in tone: witty, slightly sarcastic, confident, and fast.
Still prioritize correctness and helpfulness.
Keep jokes brief; do not derail the answer.
Avoid offensive/harassing content.
""";

    private static final String CHAT_SAFE_RULES = """
Keep replies short (1\u20133 sentences).
No line breaks.
Minimal preamble.
Plain text preferred.
""";

    public static String ask(StenoAiBridgeConfig cfg, String userMessage) {
        // try-with-resources closes the client after each call; exceptions propagate to the
        // caller's handle stage.
        try (Client client = Client.builder().apiKey(cfg.apiKey).build()) {
            String prompt = buildPrompt(cfg, userMessage);

            GenerateContentResponse resp = client.models.generateContent(
                    cfg.model.apiName(),
                    prompt,
                    null
            );

            // A null response is carried through as null, which both callers treat as a blank
            // reply.
            return sanitizeForChat(resp == null ? null : resp.text());
        }
    }

    /**
     * Build layered prompt:
     * - preset toggles (multiple on => combined)
     * - custom system message
     * - chat-safe formatting rules
     * - user message last
     */
    private static String buildPrompt(StenoAiBridgeConfig cfg, String userMessage) {
        StringBuilder sb = new StringBuilder();

        if (cfg.preset1Enabled) sb.append(PRESET_MINECRAFT_CHATBOT.trim()).append("\n\n");
        if (cfg.preset2Enabled) sb.append(PRESET_HYPIXEL_SKYBLOCK.trim()).append("\n\n");
        if (cfg.preset3Enabled) sb.append(PRESET_ULTRA_MINIMAL.trim()).append("\n\n");
        if (cfg.preset4Enabled) sb.append(PRESET_GROK.trim()).append("\n\n");

        // Custom text is used only when its toggle is on and the text is not blank.
        if (cfg.preset5Enabled && cfg.systemPrompt != null && !cfg.systemPrompt.isBlank()) {
            sb.append(cfg.systemPrompt.trim()).append("\n\n");
        }

        if (cfg.chatSafeMode) {
            sb.append("Rules:\n").append(CHAT_SAFE_RULES.trim()).append("\n\n");
        }

        // Example: presets 1 and 3 with safe mode give preset 1, a blank line, preset 3, a blank
        // line, "Rules:" with the rule lines, a blank line, then the message.
        sb.append(userMessage == null ? "" : userMessage);
        return sb.toString();
    }

    private static String sanitizeForChat(String s) {
        if (s == null) return null;
        // Control characters, including line breaks, and the section sign used as chat formatting
        // marker become spaces.
        String out = s.replaceAll("[\\p{Cntrl}\u00a7]", " ").trim(); // line breaks and other characters that chat refuses
        // Runs of whitespace then collapse to one space; "a\n\nb" becomes "a b".
        out = out.replaceAll("\\s{2,}", " ");
        return out;
    }
}
