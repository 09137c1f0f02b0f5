#!/usr/bin/env bash
# Starts the program: the stand-in Gemini API server on 127.0.0.1, then the stand-in Minecraft client with the mod,
# pointed at that server. Type into it; end the input (Ctrl-D) to stop. GEMINI_PORT and GEMINI_KEY may be set.
set -e
cd "$(dirname "$0")"
PORT=${GEMINI_PORT:-8765}
KEY=${GEMINI_KEY:-local-test-key}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" stubs.gemini.GeminiApiServer "$PORT" "$KEY" &
trap 'kill $!' EXIT
GOOGLE_GEMINI_BASE_URL="http://127.0.0.1:$PORT" java -cp "$CP" net.minecraft.client.main.Main
