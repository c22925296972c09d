#!/bin/bash
# Stand-in build for the native libraries libNativeImageProcessor and libnative-imlib, written for this project:
# compiles the host (JVM) versions of both with gcc into the directory given as $1 (default target/native).
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
out="${1:-target/native}"
jdk="${JAVA_HOME:-}"
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
    jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
if [ ! -f "$jdk/include/jni.h" ]; then
    echo "build.sh: jni.h not found (set JAVA_HOME to a JDK)" >&2
    exit 1
fi
mkdir -p "$out"
flags=(-shared -fPIC -O2 -std=c99 -Wall -I"$jdk/include" -I"$jdk/include/linux")
gcc "${flags[@]}" -o "$out/libNativeImageProcessor.so" "$here/NativeImageProcessor.c"
gcc "${flags[@]}" -o "$out/libnative-imlib.so" "$here/native-imlib.c"
echo "build.sh: built libNativeImageProcessor.so and libnative-imlib.so in $out"
