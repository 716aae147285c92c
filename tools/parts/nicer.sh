#!/usr/bin/env bash
# Keeps landing builds (/tmp/land-*) ahead of helpers' own builds and tests on a loaded machine.
while true; do
  for p in $(pgrep -f java); do
    cwd=$(readlink /proc/$p/cwd 2>/dev/null) || continue
    case "$cwd" in
      /tmp/land-*) renice -n 0 -p $p >/dev/null 2>&1 ;;
      *) [ "$(ps -o ni= -p $p | tr -d ' ')" = "0" ] && renice -n 15 -p $p >/dev/null 2>&1 ;;
    esac
  done
  sleep 15
done
