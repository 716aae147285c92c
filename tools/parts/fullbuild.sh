#!/usr/bin/env bash
# Full Maven build in your worktree, at most 3 at once on this machine (waits for a slot).
# Usage: /work/coord/fullbuild.sh [maven goals...]   (default: test-compile). Log: target/../fullbuild.log
set -u
goals=${*:-test-compile}
while true; do
  for i in 1 2 3; do
    exec 8>/work/coord/build-slot-$i.lock
    if flock -n 8; then
      echo "fullbuild: slot $i ($(date +%H:%M:%S))"
      MAVEN_OPTS=${MAVEN_OPTS:--Xmx2500m} mvn -B -o $goals > fullbuild.log 2>&1; rc=$?
      flock -u 8
      grep -E "^\[ERROR\]|Tests run:.*(Fail|Err)|BUILD" fullbuild.log | grep -v "Tests run:.*Failures: 0, Errors: 0" | head -40
      exit $rc
    fi
    exec 8>&-
  done
  sleep 10
done
