#!/usr/bin/env bash
# Lead's measure: main + every part branch merged, whole tree compiled; errors by part folder.
cd /work/wt/integ || exit 1
git reset -q --hard main
for b in $(git for-each-ref --format='%(refname:short)' refs/heads/part/); do
  git merge -q --no-edit "$b" >/dev/null 2>&1 || { echo "conflict merging $b"; git merge --abort; }
done
rm -f sources/*.txt; echo "." > sources/zz-trial.txt
MAVEN_OPTS=-Xmx2g mvn -B -o compile > /tmp/integ.log 2>&1
grep '^\[ERROR\] file:' /tmp/integ.log | sed 's#.*target/src/##' | sort -u > /tmp/integ-err.txt
echo "errors: $(wc -l < /tmp/integ-err.txt) in $(cut -d: -f1 /tmp/integ-err.txt | sort -u | wc -l) files"
grep -E "BUILD|javac|COMPILATION" /tmp/integ.log | head -3
