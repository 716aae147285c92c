#!/usr/bin/env bash
# Quick recompile of a few changed files against an existing full build (target/classes from one `mvn -o test-compile`
# or `mvn -o test`), then optionally run one test class. Much faster than Maven's full rebuild.
# Usage (in your worktree):  /work/coord/quick.sh [-t TestClass] file1.kt file2.java src/test/java/x/FooTest.kt ...
#  - main files (src/main/java, stubs/lib) compile into target/classes; test files (src/test/java, stubs/server) into
#    target/test-classes. Kotlin first, then Java (javac without annotation processors: a changed Room/Dagger class
#    needs the full Maven build). Resource changes (src/main/res, manifest) need the full Maven build (aapt).
#  - A change of a member's signature that other files call: recompile those callers too (list them).
#  - Land still runs the full build; do one full `mvn -o test-compile` before landing if you changed signatures.
set -eu
test_cls=""
if [ "${1:-}" = "-t" ]; then test_cls=$2; shift 2; fi
[ -d target/classes ] || { echo "quick: no target/classes; run a full 'mvn -o test-compile' first"; exit 1; }
[ -f target/quick-cp.txt ] || mvn -o -q dependency:build-classpath -Dmdep.outputFile=target/quick-cp.txt -Dmdep.includeScope=test >/dev/null
deps=$(tr ':' '\n' < target/quick-cp.txt | grep -v '\.aar$' | paste -sd:)
M=~/.m2/repository/org/jetbrains
KC=$M/kotlin/kotlin-compiler-embeddable/2.3.21/kotlin-compiler-embeddable-2.3.21.jar:$M/kotlin/kotlin-stdlib/2.3.21/kotlin-stdlib-2.3.21.jar:$M/kotlin/kotlin-script-runtime/2.3.21/kotlin-script-runtime-2.3.21.jar:$M/kotlin/kotlin-reflect/1.8.21/kotlin-reflect-1.8.21.jar:$M/kotlin/kotlin-daemon-embeddable/2.3.21/kotlin-daemon-embeddable-2.3.21.jar:$M/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$M/annotations/13.0/annotations-13.0.jar
PL="-Xplugin=$M/kotlin/kotlin-compose-compiler-plugin-embeddable/2.3.21/kotlin-compose-compiler-plugin-embeddable-2.3.21.jar -Xplugin=$M/kotlin/kotlin-parcelize-compiler/2.3.21/kotlin-parcelize-compiler-2.3.21.jar"
mk=(); mj=(); tk=(); tj=()
for f in "$@"; do
  case "$f" in
    src/test/*|stubs/server/*) case "$f" in *.kt) tk+=("$f");; *.java) tj+=("$f");; esac;;
    *) case "$f" in *.kt) mk+=("$f");; *.java) mj+=("$f");; esac;;
  esac
done
kc() { # out cp files...
  local out=$1 cp=$2; shift 2
  java -Xmx2g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -jvm-target 17 -no-reflect -nowarn $PL \
    -Xskip-prerelease-check -module-name "quick$(date +%s%N)" -Xfriend-paths=target/classes,target/test-classes -cp "$cp" -d "$out" "$@" 2>&1 | grep -v '^warning:' || true
}
mcp=target/classes:$deps
tcp=target/test-classes:target/classes:$deps
if [ ${#mk[@]} -gt 0 ]; then kc target/classes "$mcp:$(IFS=:; echo "${mj[*]:-}")" "${mk[@]}" "${mj[@]}" | tee /tmp/quick-$$.log; grep -q 'error:' /tmp/quick-$$.log && exit 1; fi
if [ ${#mj[@]} -gt 0 ]; then javac -nowarn -proc:none -encoding UTF-8 -source 17 -target 17 -cp "$mcp" -d target/classes "${mj[@]}" 2>&1 | grep -v '^Note:' || true; fi
if [ ${#tk[@]} -gt 0 ]; then kc target/test-classes "$tcp" "${tk[@]}" "${tj[@]}" | tee /tmp/quick-$$.log; grep -q 'error:' /tmp/quick-$$.log && exit 1; fi
if [ ${#tj[@]} -gt 0 ]; then javac -nowarn -proc:none -encoding UTF-8 -cp "$tcp" -d target/test-classes "${tj[@]}" 2>&1 | grep -v '^Note:' || true; fi
rm -f /tmp/quick-$$.log
if [ -n "$test_cls" ]; then
  MAVEN_OPTS=${MAVEN_OPTS:--Xmx2g} mvn -o -q surefire:test -Dtest="$test_cls" -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v "^\[Robolectric\] WARN" | tail -60
  for x in target/surefire-reports/TEST-*"${test_cls##*.}".xml; do
    [ -f "$x" ] && grep -o '<testsuite [^>]*' "$x" | grep -o 'name="[^"]*"\|tests="[0-9]*"\|errors="[0-9]*"\|failures="[0-9]*"' | paste -sd' '
  done
fi
