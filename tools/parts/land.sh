#!/usr/bin/env bash
# Land part/<key> on main: in turn (one lander at a time), merge main in, build and test exactly what
# is committed, fast-forward main. Usage: /work/coord/land.sh <key>   (works in /work/wt/<key>)
# Trains: whoever gets the turn also merges the committed heads of the parts still waiting (when they merge
# cleanly) and lands them all with one build; a waiting part whose commit is already on main is done.
# While others land, this waits its turn (it prints when it starts); run it in the background if you like.
set -u
key=$1; wt=/work/wt/$key; log=/work/coord/land-$key.log; q=/work/coord/queue
cd "$wt" || exit 1
if ! git diff --quiet || ! git diff --cached --quiet; then echo "land: commit or stash your changes first"; exit 1; fi
mkdir -p $q; mine=$(git rev-parse HEAD); echo "$mine" > $q/$key
exec 9>/work/coord/land.lock
echo "land: waiting for my turn ($(date +%H:%M:%S))"; flock 9; echo "land: my turn ($(date +%H:%M:%S))"
if git -C /work/main merge-base --is-ancestor "$mine" main; then
  rm -f $q/$key; flock -u 9; echo "land: already on main (landed with another part's train): $(git -C /work/main log --oneline -1)"; exit 0
fi
if ! git merge --no-edit -q main; then
  rm -f $q/$key; echo "land: merge conflict with main: resolve it, commit, and run land again"; exit 1
fi
head=$(git rev-parse HEAD)
dir=/tmp/land-$key-$$
git worktree add -q --detach "$dir" "$head" >/dev/null 2>&1
riders=""
for f in ${LAND_TRAIN:+$q/*}; do
  k=$(basename "$f"); [ "$k" = "$key" ] && continue
  c=$(cat "$f" 2>/dev/null) || continue
  git -C /work/main merge-base --is-ancestor "$c" main && continue
  if git -C "$dir" merge --no-edit -q "$c" >/dev/null 2>&1; then riders="$riders $k"; else git -C "$dir" merge --abort >/dev/null 2>&1; fi
done
[ -n "$riders" ] && echo "land: the train takes along:$riders"
( cd "$dir" && MAVEN_OPTS="-Xmx2g" mvn -B -o test ) > "$log" 2>&1
rc=$?
if [ $rc -ne 0 ] && [ -n "$riders" ]; then
  echo "land: the train is red; building my part alone"
  cp "$log" "$log.train"
  git -C "$dir" reset -q --hard "$head"; rm -rf "$dir/target"
  ( cd "$dir" && MAVEN_OPTS="-Xmx2g" mvn -B -o test ) > "$log" 2>&1
  rc=$?
fi
top=$(git -C "$dir" rev-parse HEAD)
if [ $rc -eq 0 ] && git -C /work/main merge --ff-only -q "$top"; then
  msg="land: main is now $(git -C /work/main log --oneline -1)"
elif [ $rc -eq 0 ]; then
  msg="land: main could not fast-forward (moved outside land.sh?)"; rc=1
else
  msg="land: build or tests red; see $log"
fi
rm -f $q/$key
flock -u 9
( git worktree remove --force "$dir" >/dev/null 2>&1; git worktree prune ) &
echo "$msg"; [ $rc -ne 0 ] && grep -E "^\[ERROR\]|Tests run:|FAIL" "$log" | head -40
exit $rc
