#!/usr/bin/env bash
# Compiles the project's own native code (src/main/c) with gcc for this machine into target/native.
# Arguments: project root, build directory.
set -euo pipefail
root=$1 target=$2
mkdir -p "$target/native"
javac_bin=$(readlink -f "$(command -v javac)")
jdk=${JAVA_HOME:-$(dirname "$(dirname "$javac_bin")")}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$javac_bin")")
gcc -shared -fPIC -O2 -Wall -pthread -I "$jdk/include" -I "$jdk/include/linux" \
  -o "$target/native/libqfilemanager.so" "$root"/src/main/c/*.c
# libbspatch.so (BsPatchManager.nativeApplyPatch) goes into the assets NativeLibLoader extracts,
# with its MD5 in manifest.ini beside it; resources.sh packs that folder with -A.
bspatch_dir="$target/assets/libs/armeabi"
mkdir -p "$bspatch_dir"
gcc -shared -fPIC -O2 -Wall -I "$jdk/include" -I "$jdk/include/linux" \
  -o "$bspatch_dir/libbspatch.so" "$root/src/main/c/bspatch/bspatch.c" -lbz2
printf '[MD5]\nlibbspatch.so = %s\n' "$(md5sum "$bspatch_dir/libbspatch.so" | cut -d' ' -f1)" > "$bspatch_dir/manifest.ini"
