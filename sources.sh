#!/bin/bash
# Gathers what the compilers read into $1/src (run by Maven at initialize): src/main/java
# and stubs/java, less the paths listed in build-excludes.txt (globs from the source root).
set -euo pipefail
shopt -s globstar nullglob
X=$PWD/build-excludes.txt
S=$1/src
rm -rf "$S" && mkdir -p "$S"
cp -r src/main/java/. stubs/java/. "$S"
cd "$S"
while read -r p; do [[ -z $p || $p == \#* ]] || rm -rf $p; done < "$X"
