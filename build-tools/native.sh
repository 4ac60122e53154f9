#!/usr/bin/env bash
# Builds the plain stand-ins of MsNativeUtils' native libraries (stubs/native) into target/native,
# against the JNI headers of the JDK that runs javac.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
for lib in dalaolib apm-ago; do
  gcc -std=c99 -O2 -Wall -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" \
    -o target/native/lib$lib.so stubs/native/$lib.c
done
